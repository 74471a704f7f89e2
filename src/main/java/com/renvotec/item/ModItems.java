/*
 * Holds a deferred item register for the "renvotec" namespace with one entry, BOYFRIEND_SPAWN,
 * whose item is constructed by the supplier only once the register is attached to the mod event
 * bus.
 */
package com.renvotec.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "renvotec");

    // Boyfriend spawn item
    public static final Supplier<Item> BOYFRIEND_SPAWN = ITEMS.register("boyfriend_spawn",
            () -> new BoyfriendSpawnItem(new Item.Properties()));

    /**
     * Attaches the register so its entries are created during registration.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
