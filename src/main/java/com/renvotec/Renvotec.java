package com.renvotec;

import com.renvotec.config.ClientConfig;
import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.entity.ModEntities;
import com.renvotec.item.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * The mod's entry point: registers the spawn item, the boyfriend's entity type and attributes, and
 * the client config, kept in config/renvotec-client.toml.
 */
@Mod("renvotec")
public class Renvotec {
    public Renvotec(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        modEventBus.addListener(this::registerAttributes);
        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfig.CONFIG_SPEC);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.BOYFRIEND.get(), BoyfriendEntity.createAttributes().build());
    }
}
