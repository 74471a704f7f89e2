/*
 * Reacts to a server player's sleep attempt and wake-up by finding BoyfriendEntity instances
 * inside a cube reaching 50 blocks along each axis from the player, keeping those whose owner has
 * the player's UUID, and passing the event to each one's FollowToSleepGoal. Both handlers run the
 * same search and filter, then share findSleepGoal, which reads the entity's goal selector by
 * reflection on every call. Nothing is cached between events.
 */
package com.renvotec.event;

import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.entity.ai.goal.FollowToSleepGoal;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles player sleep/wake up events and notifies nearby BoyfriendEntity instances
 */
@EventBusSubscriber(modid = "renvotec")
public class PlayerSleepEventHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerSleepEventHandler.class);
    /**
     * Half the side of the search cube, so the box spans 100 blocks per axis and its corners lie
     * about 86.6 blocks from the player in straight-line distance.
     */
    private static final double SLEEP_DETECTION_RANGE = 50.0;

    @SubscribeEvent
    public static void onPlayerSleep(CanPlayerSleepEvent event) {
        // Only ServerPlayer entities go on; the pattern binding also gives the typed player used
        // below.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();

        // Find all boyfriends near this player
        AABB searchBox = new AABB(
            player.getX() - SLEEP_DETECTION_RANGE,
            player.getY() - SLEEP_DETECTION_RANGE,
            player.getZ() - SLEEP_DETECTION_RANGE,
            player.getX() + SLEEP_DETECTION_RANGE,
            player.getY() + SLEEP_DETECTION_RANGE,
            player.getZ() + SLEEP_DETECTION_RANGE
        );

        List<BoyfriendEntity> boyfriends = level.getEntitiesOfClass(BoyfriendEntity.class, searchBox);

        // With no boyfriends in range the handler returns before logging anything.
        if (boyfriends.isEmpty()) {
            return;
        }

        LOGGER.debug("Player {} is going to sleep - notifying {} boyfriend(s)",
            player.getName().getString(), boyfriends.size());

        // Notify each boyfriend owned by this player
        for (BoyfriendEntity boyfriend : boyfriends) {
            // Ownership is compared by UUID, so a boyfriend with no owner, or one owned by another
            // player standing nearby, is never notified.
            if (boyfriend.getOwner() != null && boyfriend.getOwner().getUUID().equals(player.getUUID())) {
                // Find the follow-to-sleep goal
                FollowToSleepGoal sleepGoal = findSleepGoal(boyfriend);

                if (sleepGoal != null) {
                    // Notify the boyfriend that owner is going to sleep
                    sleepGoal.onOwnerGoingToSleep(player, event.getPos());

                    LOGGER.debug("Boyfriend {} notified about owner's sleep", boyfriend.getName().getString());
                } else {
                    // A missing goal is logged as a warning here, while the wake-up handler skips
                    // that case silently.
                    LOGGER.warn("BoyfriendEntity {} has no FollowToSleepGoal registered!",
                        boyfriend.getName().getString());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();

        // Find all boyfriends near this player
        AABB searchBox = new AABB(
            player.getX() - SLEEP_DETECTION_RANGE,
            player.getY() - SLEEP_DETECTION_RANGE,
            player.getZ() - SLEEP_DETECTION_RANGE,
            player.getX() + SLEEP_DETECTION_RANGE,
            player.getY() + SLEEP_DETECTION_RANGE,
            player.getZ() + SLEEP_DETECTION_RANGE
        );

        List<BoyfriendEntity> boyfriends = level.getEntitiesOfClass(BoyfriendEntity.class, searchBox);

        if (boyfriends.isEmpty()) {
            return;
        }

        LOGGER.debug("Player {} woke up - notifying {} boyfriend(s)",
            player.getName().getString(), boyfriends.size());

        // Notify each boyfriend owned by this player
        for (BoyfriendEntity boyfriend : boyfriends) {
            // Same ownership filter as onPlayerSleep, so only boyfriends told about the sleep
            // would normally hear about the wake-up.
            if (boyfriend.getOwner() != null && boyfriend.getOwner().getUUID().equals(player.getUUID())) {
                // Find the follow-to-sleep goal
                FollowToSleepGoal sleepGoal = findSleepGoal(boyfriend);

                if (sleepGoal != null) {
                    // Notify the boyfriend that owner woke up
                    sleepGoal.onOwnerWokeUp();

                    LOGGER.debug("Boyfriend {} notified about owner waking up", boyfriend.getName().getString());
                }
            }
        }
    }

    /**
     * Find the FollowToSleepGoal in the boyfriend's goal selector
     */
    private static FollowToSleepGoal findSleepGoal(BoyfriendEntity entity) {
        // Any reflection failure, such as the field not being declared exactly two classes above
        // the runtime class, is caught and logged, and the method then returns null.
        try {
            // The goalSelector field is declared two superclasses up
            Field goalSelectorField = entity.getClass()
                .getSuperclass()
                .getSuperclass()
                .getDeclaredField("goalSelector");
            // Lets get() read the field whatever its access modifier.
            goalSelectorField.setAccessible(true);
            GoalSelector goalSelector = (GoalSelector) goalSelectorField.get(entity);

            // Find the FollowToSleepGoal
            for (WrappedGoal wrappedGoal : goalSelector.getAvailableGoals()) {
                Goal goal = wrappedGoal.getGoal();
                // The first matching goal in the selector's iteration order wins; any further
                // FollowToSleepGoal instances are never notified.
                if (goal instanceof FollowToSleepGoal) {
                    return (FollowToSleepGoal) goal;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to access goal selector", e);
        }

        // Reached both when no goal matches and after a caught exception, so callers cannot tell
        // the two apart.
        return null;
    }
}
