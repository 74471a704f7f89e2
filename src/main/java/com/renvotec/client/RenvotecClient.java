/*
 * Registers the mod's settings screen on the client side only, so a dedicated server never loads
 * the GUI classes.
 */
package com.renvotec.client;

import com.renvotec.client.gui.ConfigScreen;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-only entry point: the Config button of the mod list opens ConfigScreen.
 */
@Mod(value = "renvotec", dist = Dist.CLIENT)
public class RenvotecClient {
    public RenvotecClient(ModContainer container) {
        // Each createScreen call builds a new ConfigScreen and passes it the screen that opened it
        // as its parent.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parent) -> new ConfigScreen(Component.literal("Renvotec Settings"), parent));
    }
}
