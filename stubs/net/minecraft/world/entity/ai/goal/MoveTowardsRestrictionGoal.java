// Stand-in.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return !mob.isWithinRestriction(); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    /**
     * Walks straight to the restriction centre; Minecraft aims at a random position towards it.
     */
    @Override
    public void start() {
        BlockPos center = mob.getRestrictCenter();
        mob.getNavigation().moveTo(center.getX() + 0.5, center.getY(), center.getZ() + 0.5, speedModifier);
    }
}
