// Stand-in.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    private static final Random RANDOM = new Random();
    private final PathfinderMob mob;
    private final double speedModifier;
    private BlockPos target;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        BlockPos pos = mob.blockPosition();
        // The target keeps the mob's height; Minecraft's stroll also picks a vertical offset.
        target = new BlockPos(pos.getX() + RANDOM.nextInt(21) - 10, pos.getY(), pos.getZ() + RANDOM.nextInt(21) - 10);
        return RANDOM.nextInt(120) == 0 && mob.isWithinRestriction(target);
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { mob.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speedModifier); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
