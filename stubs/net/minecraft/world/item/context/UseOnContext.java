// Stand-in.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record UseOnContext(Player getPlayer, ItemStack getItemInHand, BlockPos getClickedPos, Direction getClickedFace) {
    /**
     * Reads the level from the player, which Minecraft lets be null.
     */
    public Level getLevel() { return getPlayer.level(); }
}
