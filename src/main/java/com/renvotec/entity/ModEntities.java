/*
 * Declares the mod's entity types in a deferred register whose entries exist only after register
 * has attached it to the mod event bus and registration has fired. Calling get on BOYFRIEND before
 * then has nothing to return, which is why the entry point registers items and entities first.
 */
package com.renvotec.entity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    /**
     * The namespace must match the modid, as for the items.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "renvotec");

    // The boyfriend, sized like a player
    public static final Supplier<EntityType<BoyfriendEntity>> BOYFRIEND = ENTITY_TYPES.register("boyfriend",
            () -> EntityType.Builder.of(BoyfriendEntity::new, MobCategory.CREATURE).sized(0.6F, 1.8F).build("boyfriend"));

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
