package com.renvotec.entity.ai.goal;

import com.renvotec.entity.BoyfriendEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks her to her owner's bed while he sleeps and has her sleep beside it. Once he wakes up the
 * goal ends, she wakes, and her other goals take over again.
 */
public class FollowToSleepGoal extends Goal {
    private static final double SLEEP_DISTANCE_SQR = 4.0;

    private final BoyfriendEntity boyfriend;
    // Null while the owner is awake
    private BlockPos bedPos;

    public FollowToSleepGoal(BoyfriendEntity boyfriend) {
        this.boyfriend = boyfriend;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public void onOwnerGoingToSleep(ServerPlayer owner, BlockPos bedPos) {
        this.bedPos = bedPos;
    }

    public void onOwnerWokeUp() {
        this.bedPos = null;
    }

    @Override
    public boolean canUse() {
        return bedPos != null;
    }

    @Override
    public void start() {
        boyfriend.getNavigation().moveTo(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5, 1.0);
    }

    @Override
    public void tick() {
        if (!boyfriend.isSleeping() && boyfriend.blockPosition().distSqr(bedPos) <= SLEEP_DISTANCE_SQR) {
            boyfriend.getNavigation().stop();
            boyfriend.startSleeping(boyfriend.blockPosition());
        }
    }

    @Override
    public void stop() {
        boyfriend.getNavigation().stop();
        if (boyfriend.isSleeping()) {
            boyfriend.stopSleeping();
        }
    }
}
