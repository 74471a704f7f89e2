package com.renvotec.event;

import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.entity.ai.goal.RespondToChatGoal;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles chat events and notifies nearby BoyfriendEntity instances
 */
@EventBusSubscriber(modid = "renvotec")
public class ChatEventHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChatEventHandler.class);
    /**
     * Half-width of a cube, not a sphere radius, so the corners reach about 30 × √3 ≈ 52 blocks
     * from the player.
     */
    private static final double CHAT_HEARING_RANGE = 30.0;

    // Track processed messages to prevent duplicates
    private static final Map<UUID, Set<String>> processedMessages = new ConcurrentHashMap<>();
    /**
     * Maps each message ID to the time it was first marked, so cleanup can later remove that ID
     * from every boyfriend's set.
     */
    private static final Map<String, Long> messageTimestamps = new ConcurrentHashMap<>();
    /**
     * An entry is kept while it is at most this old; see the strict comparison in
     * cleanupOldMessages.
     */
    private static final long MESSAGE_CACHE_DURATION_MS = 5000; // 5 seconds

    @SubscribeEvent
    public static void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String message = event.getMessage().getString();
        // The millisecond time is part of the ID. The same text sent again in a later millisecond
        // therefore counts as a new message. Only a repeat in the same millisecond is treated as a
        // duplicate.
        long currentTime = System.currentTimeMillis();

        // Create unique message ID
        String messageId = player.getUUID() + "_" + currentTime + "_" + message;

        // Clean up old message timestamps
        cleanupOldMessages(currentTime);

        // Get all BoyfriendEntity instances within hearing range
        ServerLevel level = (ServerLevel) player.level();
        AABB searchBox = new AABB(
            player.getX() - CHAT_HEARING_RANGE,
            player.getY() - CHAT_HEARING_RANGE,
            player.getZ() - CHAT_HEARING_RANGE,
            player.getX() + CHAT_HEARING_RANGE,
            player.getY() + CHAT_HEARING_RANGE,
            player.getZ() + CHAT_HEARING_RANGE
        );

        // A boyfriend is included if its bounding box touches the search cube, even when its
        // centre lies just outside it.
        List<BoyfriendEntity> boyfriends = level.getEntitiesOfClass(BoyfriendEntity.class, searchBox);

        if (boyfriends.isEmpty()) {
            return;
        }

        LOGGER.debug("Player {} said: \"{}\" - notifying {} boyfriend(s)",
            player.getName().getString(), message, boyfriends.size());

        // Notify each boyfriend through their chat goal (once per boyfriend)
        for (BoyfriendEntity boyfriend : boyfriends) {
            UUID boyfriendId = boyfriend.getUUID();

            // Check if this boyfriend already processed this message
            Set<String> processedByBoyfriend = processedMessages.computeIfAbsent(
                boyfriendId, k -> ConcurrentHashMap.newKeySet());

            if (processedByBoyfriend.contains(messageId)) {
                LOGGER.debug("Boyfriend {} already processed message '{}' - skipping",
                    boyfriend.getName().getString(), message);
                continue;
            }

            // Mark as processed
            processedByBoyfriend.add(messageId);
            // Every boyfriend writes the same key and time, so the last put leaves the same value.
            messageTimestamps.put(messageId, currentTime);

            // Find the chat goal
            RespondToChatGoal chatGoal = findChatGoal(boyfriend);

            // A null here also means reflection failed. The ID is already marked, so this
            // boyfriend will not retry this message.
            if (chatGoal != null) {
                // Check if this player is the owner
                boolean isOwner = boyfriend.getOwner() != null &&
                                boyfriend.getOwner().getUUID().equals(player.getUUID());

                // Notify the chat goal about this message
                chatGoal.onPlayerMessage(player.getName().getString(), message, isOwner);

                if (isOwner) {
                    LOGGER.debug("Message is from owner - boyfriend will respond");
                }
            } else {
                LOGGER.warn("BoyfriendEntity {} has no RespondToChatGoal registered!",
                    boyfriend.getName().getString());
            }
        }
    }

    /**
     * Find the RespondToChatGoal in the boyfriend's goal selector
     */
    private static RespondToChatGoal findChatGoal(BoyfriendEntity entity) {
        // This depends on the class hierarchy depth. An extra or removed superclass makes the
        // lookup throw, and the method returns null.
        try {
            // The goalSelector field is declared two superclasses up
            Field goalSelectorField = entity.getClass()
                .getSuperclass()
                .getSuperclass()
                .getDeclaredField("goalSelector");
            goalSelectorField.setAccessible(true);
            GoalSelector goalSelector = (GoalSelector) goalSelectorField.get(entity);

            // Find the RespondToChatGoal
            for (WrappedGoal wrappedGoal : goalSelector.getAvailableGoals()) {
                Goal goal = wrappedGoal.getGoal();
                if (goal instanceof RespondToChatGoal) {
                    return (RespondToChatGoal) goal;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to access goal selector", e);
        }

        return null;
    }

    /**
     * Clean up old message timestamps and their processed tracking
     */
    private static void cleanupOldMessages(long currentTime) {
        // The age limit is strict. An ID stamped at 1000 survives a cleanup at 6000 and is removed
        // from 6001 on. Cleanup only runs when someone chats.
        messageTimestamps.entrySet().removeIf(entry -> {
            if (currentTime - entry.getValue() > MESSAGE_CACHE_DURATION_MS) {
                // Also remove from all processed sets
                String messageId = entry.getKey();
                // Each expired ID is removed from every boyfriend's set, so the cost grows with
                // the number of tracked boyfriends.
                processedMessages.values().forEach(set -> set.remove(messageId));
                return true;
            }
            return false;
        });

        // Clean up empty sets
        processedMessages.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }
}
