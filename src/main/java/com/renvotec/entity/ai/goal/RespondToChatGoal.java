package com.renvotec.entity.ai.goal;

import com.renvotec.client.LLMClient;
import com.renvotec.config.ClientConfig;
import com.renvotec.config.ResponseSpeed;
import com.renvotec.entity.BoyfriendEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.goal.Goal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only an owner's message starts a reply; other players' messages waiting then go with it as
 * context. All waiting messages go in one request, which is how the SLOW preset saves API calls.
 */
public class RespondToChatGoal extends Goal {
    private static final Logger LOGGER = LoggerFactory.getLogger(RespondToChatGoal.class);
    private static final int TICKS_PER_SECOND = 20;

    private final BoyfriendEntity boyfriend;
    // Lines heard since the last request, as "<name> message"
    private final List<String> pendingMessages = new ArrayList<>();
    private String ownerName;
    // Game time of the first unanswered owner message, or -1 while none waits
    private long firstOwnerMessageTime = -1;
    private long lastOwnerMessageTime;
    /**
     * Completes off the server thread and is handed over on this goal's tick. Messages that
     * arrive meanwhile wait for the next request.
     */
    private CompletableFuture<String> reply;

    public RespondToChatGoal(BoyfriendEntity boyfriend) {
        this.boyfriend = boyfriend;
    }

    public void onPlayerMessage(String playerName, String message, boolean isOwner) {
        pendingMessages.add("<" + playerName + "> " + message);
        if (isOwner) {
            long now = boyfriend.level().getGameTime();
            ownerName = playerName;
            if (firstOwnerMessageTime < 0) {
                firstOwnerMessageTime = now;
            }
            lastOwnerMessageTime = now;
        }
    }

    @Override
    public boolean canUse() {
        return firstOwnerMessageTime >= 0 || reply != null;
    }

    @Override
    public void tick() {
        if (reply != null) {
            if (!reply.isDone()) {
                return;
            }
            try {
                Component line = Component.literal("<" + boyfriend.getName().getString() + "> " + reply.join().trim());
                boyfriend.level().players().forEach(player -> player.sendSystemMessage(line));
            } catch (CompletionException e) {
                LOGGER.warn("{} could not answer: {}", boyfriend.getName().getString(), e.getCause().getMessage());
            }
            reply = null;
        }
        if (firstOwnerMessageTime >= 0 && isTimeToReply()) {
            String systemPrompt = "You are " + boyfriend.getName().getString() + ", the loving companion of "
                    + ownerName + " in Minecraft. Answer the chat in one or two short sentences.";
            reply = LLMClient.chat(systemPrompt, String.join("\n", pendingMessages));
            pendingMessages.clear();
            firstOwnerMessageTime = -1;
        }
    }

    /**
     * After the default delay of quiet, or the maximum delay since the first unanswered message,
     * but never sooner than the minimum delay after the last one.
     */
    private boolean isTimeToReply() {
        ResponseSpeed speed = ClientConfig.CONFIG.responseSpeed.get();
        long now = boyfriend.level().getGameTime();
        long quiet = now - lastOwnerMessageTime;
        return quiet >= ticks(speed.getMinDelay())
                && (quiet >= ticks(speed.getDefaultDelay()) || now - firstOwnerMessageTime >= ticks(speed.getMaxDelay()));
    }

    private static long ticks(double seconds) {
        return Math.round(seconds * TICKS_PER_SECOND);
    }
}
