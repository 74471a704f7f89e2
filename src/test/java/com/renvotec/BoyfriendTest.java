/*
 * Exercises the mod through a ServerLevel that is ticked by hand. Players join, the spawn item
 * places boyfriends, and chat, sleep and wake events are posted on the NeoForge bus. The tests
 * check spawning and the range limit, following the owner to bed, and batched chat replies
 * answered by ModTest's local LLM server.
 */
package com.renvotec;

import static org.junit.jupiter.api.Assertions.*;

import com.renvotec.config.*;
import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.item.ModItems;

import java.util.List;

import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.*;
import org.junit.jupiter.api.Test;

class BoyfriendTest {
    static {
        // Reading ModTest.MOD runs its static initializer, which loads the mod, its registries and
        // config, and starts the LLM server before any level is built here.
        assertNotNull(ModTest.MOD);
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh level and an owner named
     * Alex at z=0.
     */
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer owner = join("Alex", 0);

    private ServerPlayer join(String name, int z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(0.5, 0, z + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    private BoyfriendEntity spawn(ServerPlayer player, int x, int z) {
        // A stack of two lets the count check prove that exactly one item was used. The newest
        // boyfriend in the one-block box above the clicked block is then returned.
        ItemStack stack = new ItemStack(ModItems.BOYFRIEND_SPAWN.get(), 2);
        stack.getItem().useOn(new UseOnContext(player, stack, new BlockPos(x, -1, z), Direction.UP));
        assertEquals(1, stack.getCount());
        List<BoyfriendEntity> there = level.getEntitiesOfClass(BoyfriendEntity.class, new AABB(x, 0, z, x + 1, 1, z + 1));
        return there.get(there.size() - 1);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    private void chat(ServerPlayer player, String message) {
        NeoForge.EVENT_BUS.post(new ServerChatEvent(player, Component.literal(message)));
    }

    @Test
    void spawnItemPlacesAnOwnedBoyfriendWhoStaysWithinRange() {
        BoyfriendEntity boyfriend = spawn(owner, 4, 0);
        assertEquals(List.of(4.5, 0.0, 0.5), List.of(boyfriend.getX(), boyfriend.getY(), boyfriend.getZ()));
        assertSame(owner, boyfriend.getOwner());
        // His new position is 100 blocks away; after 600 ticks she must have walked back within
        // the default 75-block radius, so the check compares distSqr against 75 squared.
        owner.setPos(100.5, 0, 0.5);
        tick(600);
        assertTrue(owner.blockPosition().distSqr(boyfriend.blockPosition()) < 75 * 75);
    }

    @Test
    void sheFollowsHerOwnerToBedAndWakesWithHim() {
        BoyfriendEntity boyfriend = spawn(owner, 2, 0);
        // Sam's boyfriend shows that the owner's sleep event only moves the sleeper's own
        // boyfriend.
        BoyfriendEntity strangersBoyfriend = spawn(join("Sam", 6), 2, 6);
        BlockPos bed = new BlockPos(-18, 0, 0);
        owner.setPos(-17.5, 0, 0.5);
        // The bed is about 20 blocks from her spawn point; within 200 ticks she must reach it and
        // sleep within distSqr 4 of it.
        NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(owner, bed));
        tick(200);
        assertTrue(boyfriend.isSleeping() && boyfriend.blockPosition().distSqr(bed) <= 4);
        assertFalse(strangersBoyfriend.isSleeping());
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(owner));
        // The wake event clears the bed, so the goal's continuation check fails on the next tick
        // and its stop wakes her.
        tick(1);
        assertFalse(boyfriend.isSleeping());
    }

    @Test
    void sheAnswersHerOwnersMessagesTogetherAfterTheDelayWithOthersAsContext() throws Exception {
        ModTest.useOllama();
        ClientConfig.CONFIG.responseSpeed.set(ResponseSpeed.MEDIUM);
        spawn(owner, 2, 0);
        ServerPlayer stranger = join("Sam", 3);
        // A stranger's line starts no request; it stays pending for 200 ticks and later goes along
        // as context.
        chat(stranger, "hello there");
        tick(200);
        chat(owner, "hi");
        tick(10);
        chat(owner, "how are you?");
        // MEDIUM waits for 30 ticks of quiet: a request sent sooner would be answered by now
        tick(29);
        // The real-time pause gives a request that was sent too early time to come back before the
        // next tick would hand it over.
        Thread.sleep(300);
        tick(1);
        assertEquals(List.of(), stranger.chat);
        ModTest.tickUntil(() -> !owner.chat.isEmpty(), level::tick);
        // The server echoes the model and the whole user message: all three pending lines, joined
        // by newlines in the order they arrived. Everyone in the level gets the reply, including
        // the stranger.
        assertEquals(List.of("<Boyfriend> [llama3.2] You said: <Sam> hello there\n<Alex> hi\n<Alex> how are you?"), stranger.chat);

        // FAST: no 10-tick pause, so she answers 40 ticks after his first line
        ClientConfig.CONFIG.responseSpeed.set(ResponseSpeed.FAST);
        for (int i = 0; i < 12; i++) {
            chat(owner, "line " + i);
            tick(5);
        }
        ModTest.tickUntil(() -> owner.chat.size() > 1, level::tick);
        assertTrue(owner.chat.get(1).endsWith("<Alex> line 7"), owner.chat.get(1));
    }
}
