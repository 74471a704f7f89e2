/*
 * Loads the mod once, in a fresh temporary game directory, next to a local HTTP LLM server that
 * accepts one key and one model. It points the OpenRouter URL at that server through the system
 * property that LLMClient reads. The other test classes touch MOD so this setup runs first, and
 * they reuse useOllama and tickUntil. Its own tests cover registration and config fallback, the
 * missing-key login notice, testConnection's messages for each failure, and the key format check.
 */
package com.renvotec;

import static org.junit.jupiter.api.Assertions.*;

import com.renvotec.client.LLMClient;
import com.renvotec.config.*;
import com.renvotec.entity.ModEntities;
import com.renvotec.item.BoyfriendSpawnItem;

import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.LLMServer;

// Starts the mod once for all tests, beside a stand-in LLM server with one key and one model
class ModTest {
    static final Path CONFIG_FILE;
    static final ModContainer MOD;
    static final LLMServer SERVER;

    static {
        try {
            Path gameDir = Files.createTempDirectory("renvotec");
            CONFIG_FILE = gameDir.resolve("config/renvotec-client.toml");
            MOD = ModLoader.load(gameDir);
            // getPort gives the port this server listens on; both provider URLs are built from it.
            SERVER = new LLMServer(0, Set.of("sk-or-v1-good"), Set.of("llama3.2"));
        } catch (Exception e) {
            // Any checked failure here makes the class unusable, so every test that touches it
            // fails instead of running against a half-started mod.
            throw new ExceptionInInitializerError(e);
        }
        // chat reads this property at each request, so setting it after loading still sends
        // OpenRouter requests to the local server under /api/v1.
        System.setProperty("renvotec.openrouter.url", "http://localhost:" + SERVER.getPort() + "/api/v1");
    }

    static void useOllama() {
        ClientConfig.CONFIG.llmProvider.set(LLMProvider.OLLAMA);
        // With /v1 as the base URL, requests go to /v1/chat/completions, the same path shape used
        // for OpenRouter.
        ClientConfig.CONFIG.ollamaUrl.set("http://localhost:" + SERVER.getPort() + "/v1");
        ClientConfig.CONFIG.ollamaModelName.set("llama3.2");
    }

    /**
     * Tries up to 500 times with a 10 ms sleep between tries, so about five seconds, running one
     * tick per try because replies arrive on another thread.
     */
    static void tickUntil(BooleanSupplier done, Runnable tick) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            tick.run();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out");
    }

    @Test
    void startRegistersItemAndEntityAndKeepsTheConfigFile() throws Exception {
        assertInstanceOf(BoyfriendSpawnItem.class, BuiltInRegistries.ITEM.get("renvotec:boyfriend_spawn"));
        assertSame(ModEntities.BOYFRIEND.get(), BuiltInRegistries.ENTITY_TYPE.get("renvotec:boyfriend"));
        assertTrue(Files.readString(CONFIG_FILE).contains("#AI response speed preset"));

        ClientConfig.CONFIG.responseSpeed.set(ResponseSpeed.SLOW);
        ClientConfig.CONFIG.llmProvider.set(LLMProvider.OPENROUTER);
        ClientConfig.CONFIG_SPEC.save();
        // Out of range, and of the wrong kind: both fall back to their defaults
        Files.writeString(CONFIG_FILE, Files.readString(CONFIG_FILE).replace("radius = 75.0", "radius = 500.0")
                .replace("\"OPENROUTER\"", "3"));
        // Setting OLLAMA just before the load shows that the OPENROUTER read back below comes from
        // the default, not from the value still in memory, while SLOW is read back from the file.
        ClientConfig.CONFIG.llmProvider.set(LLMProvider.OLLAMA);
        ClientConfig.CONFIG_SPEC.load(CONFIG_FILE);
        assertEquals(ResponseSpeed.SLOW, ClientConfig.CONFIG.responseSpeed.get());
        assertEquals(75.0, ClientConfig.CONFIG.autonomousRangeRadius.get());
        assertEquals(LLMProvider.OPENROUTER, ClientConfig.CONFIG.llmProvider.get());
    }

    @Test
    void missingKeyIsToldAtTheFirstLoginOnly() {
        // A blank key counts as missing, and two logins by the same player give exactly one
        // notice.
        ClientConfig.CONFIG.openRouterApiKey.set(" ");
        ServerPlayer player = new ServerPlayer(new ServerLevel(), "Alex");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.chat.size());
        assertTrue(player.chat.get(0).contains("OpenRouter API key is missing"), player.chat.get(0));

        // With a key of the valid format, a new player gets no notice at all.
        ClientConfig.CONFIG.openRouterApiKey.set("sk-or-v1-good");
        ServerPlayer keyed = new ServerPlayer(new ServerLevel(), "Sam");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(keyed));
        assertEquals(List.of(), keyed.chat);
    }

    private static void assertTested(boolean success, String message) {
        // join blocks until the request is done; testConnection turns failures into results, so
        // join never throws here.
        LLMClient.ConnectionResult result = LLMClient.testConnection().join();
        assertEquals(message, result.message);
        assertEquals(success, result.success);
    }

    @Test
    void testConnectionSaysWhoAnsweredOrWhyNot() throws Exception {
        useOllama();
        assertTested(true, "Ollama answered with model llama3.2");
        ClientConfig.CONFIG.ollamaModelName.set("mistral");
        // The server answers 404 with error.message, which readReply pulls out after the status
        // code.
        assertTested(false, "HTTP 404: model \"mistral\" not found");
        ClientConfig.CONFIG.ollamaUrl.set("http://localhost:1/v1");
        // Nothing answers on port 1, so the message is the could-not-reach text naming the
        // configured URL.
        assertTested(false, "Could not reach http://localhost:1/v1");

        ClientConfig.CONFIG.llmProvider.set(LLMProvider.OPENROUTER);
        ClientConfig.CONFIG.openRouterApiKey.set("sk-or-v1-good");
        // The OpenRouter success message names the model from selectedModel, here its default.
        assertTested(true, "OpenRouter answered with model google/gemini-2.0-flash-001");
        ClientConfig.CONFIG.openRouterApiKey.set("sk-or-v1-refused");
        assertTested(false, "HTTP 401: Invalid API key");
    }

    @Test
    void isValidFormatWantsThePrefixAndMore() {
        // The bare prefix fails the length check, and the second key fails the prefix check.
        assertFalse(LLMClient.isValidFormat("sk-or-v1-"));
        assertFalse(LLMClient.isValidFormat("or-v1-abc"));
        assertTrue(LLMClient.isValidFormat("sk-or-v1-abc"));
    }
}
