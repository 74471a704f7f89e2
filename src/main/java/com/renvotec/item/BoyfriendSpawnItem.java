/*
 * Spawns the mob only when the item is used on the server side. The client just reports SUCCESS,
 * so each use creates the mob once. Every server-side spawn takes exactly one item from the stack.
 */
package com.renvotec.item;

import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Spawns a boyfriend on the clicked face of a block, owned by the player who used the item.
 */
public class BoyfriendSpawnItem extends Item {
    public BoyfriendSpawnItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        BoyfriendEntity boyfriend = ModEntities.BOYFRIEND.get().create(level);
        // This is the block in front of the clicked face: clicking the top of a block at y=-1
        // gives y=0, and setPos then centres her at x+0.5, z+0.5.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        boyfriend.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Without a player in the use context, she is added with no owner.
        if (context.getPlayer() != null) {
            boyfriend.setOwner(context.getPlayer());
        }
        level.addFreshEntity(boyfriend);

        context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
