package com.renvotec.event;

import com.renvotec.config.ClientConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Checks player-specific configuration settings (like API key) when they join
 * Shows appropriate messages from their boyfriend
 */
@EventBusSubscriber(modid = "renvotec")
public class PlayerConfigCheckEventHandler {
    /**
     * Stored in the player's persistent data, so the flag survives relogging and the warning
     * appears at most once per player.
     */
    private static final String API_WARNING_SHOWN_KEY = "renvotec:api_warning_shown";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Check if we've already shown the warning to this player
        boolean warningShown = player.getPersistentData().getBoolean(API_WARNING_SHOWN_KEY);

        // Nothing here ever clears the flag, so a key removed after the first warning produces no
        // new warning.
        if (warningShown) {
            return; // Already shown - don't spam them
        }

        // Check if API key is configured
        String apiKey = ClientConfig.CONFIG.openRouterApiKey.get();
        // A key made only of whitespace counts as missing.
        boolean hasApiKey = apiKey != null && !apiKey.trim().isEmpty();

        // The flag is set only when the key is missing. With a key configured, this check runs
        // again on every login.
        if (!hasApiKey) {
            // Send message from boyfriend
            sendBoyfriendMessage(player);

            // Mark as shown
            player.getPersistentData().putBoolean(API_WARNING_SHOWN_KEY, true);
        }
    }

    /**
     * Sends a message from the player's boyfriend saying the API key is missing
     */
    private static void sendBoyfriendMessage(ServerPlayer player) {
        // Build message using the translation key from lang file
        Component message = Component.translatable("message.renvotec.api_key_missing");

        // Send the message
        player.sendSystemMessage(message);
    }
}
