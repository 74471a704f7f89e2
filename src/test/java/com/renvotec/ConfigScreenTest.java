/*
 * Walks the settings screen the way a user would. It opens the screen through the factory
 * registered for the mod list, reads the rendered text row by row, and presses widgets found by
 * their labels. It then checks the saved TOML file and the return to the parent screen.
 */
package com.renvotec;

import static org.junit.jupiter.api.Assertions.*;

import com.renvotec.config.*;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Screen modList = new Screen(Component.literal("Mods")) { };

    /**
     * Renders the current screen at mouse position 0,0 and returns its text rows, one line per y
     * position.
     */
    private String shown() {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.render(graphics, 0, 0, 0);
        return graphics.toString();
    }

    /**
     * Finds the first child of the given class whose label matches exactly; orElseThrow fails the
     * test if there is none.
     */
    private <T extends AbstractWidget> T widget(Class<T> type, String message) {
        return minecraft.screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(widget -> widget.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    @Test
    void userTestsKeysChoosesOllamaAndSaves() throws Exception {
        ClientConfig.CONFIG.llmProvider.set(LLMProvider.OPENROUTER);
        minecraft.setScreen(ModTest.MOD.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(ModTest.MOD, modList));
        EditBox apiKey = widget(EditBox.class, "API Key");
        // An empty key is rejected before any request is made, with a warning shown instead.
        apiKey.setValue("");
        widget(Button.class, "Test Connection").onPress();
        assertTrue(shown().contains("⚠ Please enter an API key"));

        apiKey.setValue("sk-or-v1-refused");
        widget(Button.class, "Test Connection").onPress();
        // While the request is out, Save is drawn inactive in parentheses; once the 401 comes
        // back, it is active again in brackets.
        assertTrue(shown().contains("Testing") && shown().contains("(Save)"));
        ModTest.tickUntil(() -> !shown().contains("Testing"), minecraft::tick);
        assertTrue(shown().contains("✗ HTTP 401: Invalid API key") && shown().contains("[Save]"));

        // The spaced key is submitted with Enter (GLFW key code 257) instead of the button, and
        // the saved file later shows it trimmed.
        apiKey.setValue(" sk-or-v1-good ");
        apiKey.setFocused(true);
        minecraft.screen.keyPressed(257, 0, 0);
        ModTest.tickUntil(() -> shown().contains("✓ OpenRouter answered"), minecraft::tick);

        // One press cycles the provider from OpenRouter to Ollama, which swaps in the Ollama URL
        // and model fields.
        widget(CycleButton.class, "AI Provider").onPress();
        assertTrue(shown().contains("Ollama Server URL:"));
        widget(EditBox.class, "Model Name").setValue(" llama3.2 ");
        widget(Button.class, "Save").onPress();
        String saved = Files.readString(ModTest.CONFIG_FILE);
        assertTrue(saved.contains("llm_provider = \"OLLAMA\"") && saved.contains("openrouter_api_key = \"sk-or-v1-good\"")
                && saved.contains("ollama_model_name = \"llama3.2\""), saved);
        // The screen returns to the mod list on a later tick, so the test polls for it.
        ModTest.tickUntil(() -> minecraft.screen == modList, minecraft::tick);
    }
}
