// Stand-in.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * Only advances game time and ticks entities; Minecraft's level tick does far more.
     */
    public void tick() {
        gameTime++;
        List.copyOf(entities).forEach(Entity::tick);
    }
}
