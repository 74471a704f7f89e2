// Stand-in.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final PathNavigation navigation = new PathNavigation(this);
    private BlockPos restrictCenter;
    private int restrictRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Called for every level here; Minecraft skips it on the client side.
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return new AttributeSupplier.Builder(); }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() { return navigation; }

    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public BlockPos getRestrictCenter() { return restrictCenter; }
    public boolean isWithinRestriction() { return isWithinRestriction(blockPosition()); }

    public boolean isWithinRestriction(BlockPos pos) {
        return restrictRadius == -1 || restrictCenter.distSqr(pos) < (double) restrictRadius * restrictRadius;
    }

    @Override
    public void tick() {
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
    }

    protected void customServerAiStep() {
    }
}
