/*
 * Defines the boyfriend mob with an owner stored as a UUID, which is saved to and loaded from the
 * entity's NBT. Her goal list ranks following to bed first, then chat replies, then walking back
 * inside her home range and idle strolling. Each server AI step re-centres that home range on her
 * owner's current block, with the radius read from the client config, so the restriction goal
 * pulls her along as he moves.
 */
package com.renvotec.entity;

import com.renvotec.config.ClientConfig;
import com.renvotec.entity.ai.goal.FollowToSleepGoal;
import com.renvotec.entity.ai.goal.RespondToChatGoal;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The event handlers read goalSelector by reflection two superclasses up, so this class must
 * extend PathfinderMob directly.
 */
public class BoyfriendEntity extends PathfinderMob {
    /**
     * The NBT key for the owner's UUID; changing it would leave already saved boyfriends unowned.
     */
    private static final String OWNER_KEY = "Owner";

    // Null while unowned
    private UUID ownerUUID;

    public BoyfriendEntity(EntityType<? extends BoyfriendEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win among goals that share a flag: FollowToSleepGoal claims MOVE and LOOK,
        // so it displaces both movement goals, while RespondToChatGoal sets no flags and runs
        // beside whatever else is active.
        this.goalSelector.addGoal(0, new FollowToSleepGoal(this));
        this.goalSelector.addGoal(1, new RespondToChatGoal(this));
        this.goalSelector.addGoal(2, new MoveTowardsRestrictionGoal(this, 1.0));
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 0.8));
    }

    /**
     * Outside the configured range of her owner, MoveTowardsRestrictionGoal walks her back.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        Player owner = getOwner();
        if (owner != null) {
            // With the default radius of 75.0, intValue gives a home range of 75 blocks around his
            // block; with no owner in her level, the last restriction stays as it was.
            this.restrictTo(owner.blockPosition(), ClientConfig.CONFIG.autonomousRangeRadius.get().intValue());
        }
    }

    /**
     * Null while she is unowned or her owner is not in her level.
     */
    public Player getOwner() {
        return ownerUUID == null ? null : this.level().getPlayerByUUID(ownerUUID);
    }

    public void setOwner(Player owner) {
        // Only the UUID is kept, so the link outlives the Player object, and owner must not be
        // null.
        this.ownerUUID = owner.getUUID();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // An unowned mob writes no key, and loading a tag without one leaves ownerUUID null.
        if (ownerUUID != null) {
            tag.putUUID(OWNER_KEY, ownerUUID);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID(OWNER_KEY)) {
            ownerUUID = tag.getUUID(OWNER_KEY);
        }
    }
}
