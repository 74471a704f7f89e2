// Stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    /**
     * Takes a plain name where Minecraft takes a GameProfile.
     */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public abstract void sendSystemMessage(Component message);
}
