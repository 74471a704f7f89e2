// Stand-in.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /**
     * Stored and printed here, not sent to the client.
     */
    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[" + getName().getString() + "'s chat] " + message.getString());
    }
}
