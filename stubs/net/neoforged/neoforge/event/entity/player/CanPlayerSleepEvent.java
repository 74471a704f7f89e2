// Stand-in.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class CanPlayerSleepEvent extends PlayerEvent {
    private final BlockPos pos;

    /**
     * There is no sleeping problem to read or set in this stub.
     */
    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }
}
