// The example plays the game's part; the README says what it does.
package standin;

import com.renvotec.entity.BoyfriendEntity;
import com.renvotec.item.ModItems;

import java.io.*;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.*;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.*;

public final class Example {
    public static void main(String[] args) throws Exception {
        ModContainer mod = ModLoader.load(Path.of(""));
        ServerLevel level = new ServerLevel();
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        level.addFreshEntity(alex);
        // In the game these events are fired by play itself; here each is posted by hand, in the
        // order play would bring them.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(alex));

        ItemStack stack = new ItemStack(ModItems.BOYFRIEND_SPAWN.get(), 1);
        stack.getItem().useOn(new UseOnContext(alex, stack, new BlockPos(3, -1, 0), Direction.UP));
        BoyfriendEntity she = level.getEntitiesOfClass(BoyfriendEntity.class, new AABB(-9, -9, -9, 9, 9, 9)).get(0);
        System.out.println("She stands at " + she.blockPosition() + ", owned by " + she.getOwner().getName().getString());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("<Alex> " + line);
            int heard = alex.chat.size();
            NeoForge.EVENT_BUS.post(new ServerChatEvent(alex, Component.literal(line)));
            tickUntil(level, () -> alex.chat.size() > heard);
        }

        alex.setPos(-20, 0, 0);
        NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(alex, new BlockPos(-20, 0, 0)));
        tickUntil(level, she::isSleeping);
        System.out.println("Alex sleeps at [-20, 0, 0]; she is at " + she.blockPosition() + ", sleeping: " + she.isSleeping());
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(alex));
        level.tick();
        System.out.println("Alex wakes up; she is sleeping: " + she.isSleeping());

        Minecraft.getInstance().setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        System.out.println(graphics);
    }

    // Twenty ticks a second, for 20 seconds at most
    private static void tickUntil(ServerLevel level, BooleanSupplier done) throws InterruptedException {
        // Sleeping 50 ms between ticks keeps the game's rate of twenty ticks a second, so 400
        // ticks is twenty seconds.
        for (int tick = 0; tick < 400 && !done.getAsBoolean(); tick++) {
            level.tick();
            Thread.sleep(50);
        }
    }
}
