// Stand-in.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    /**
     * Only the player has defaults here, unlike Minecraft's full vanilla list.
     */
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(EntityType.PLAYER,
            new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.1).build()));

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        if (!SUPPLIERS.containsKey(type)) {
            throw new IllegalStateException("No attributes");
        }
        return SUPPLIERS.get(type);
    }
}
