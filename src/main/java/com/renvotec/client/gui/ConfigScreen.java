/*
 * Builds a settings screen for choosing the AI provider and entering its connection details,
 * testing them asynchronously and saving them to ClientConfig. init reads the current provider
 * from the config and adds either the API-key box and model selector or the URL and model-name
 * boxes, and render draws matching labels at the same offsets. The test path validates the typed
 * values, writes them to the config, locks the controls and waits on LLMClient.testConnection,
 * then unlocks them and sets the status line on the client thread. Save writes the fields,
 * persists the spec and returns to the parent screen after one second.
 */
package com.renvotec.client.gui;

import com.renvotec.client.LLMClient;
import com.renvotec.config.ClientConfig;
import com.renvotec.config.LLMModel;
import com.renvotec.config.LLMProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Configuration screen for API key management with async validation.
 */
public class ConfigScreen extends Screen {
    /**
     * Screen shown again by Cancel, by onClose and by the delayed return after Save.
     */
    private final Screen parent;

    // Provider selection
    private CycleButton<LLMProvider> providerSelector;

    // OpenRouter fields
    private EditBox apiKeyField;
    private CycleButton<LLMModel> modelSelector;

    // Ollama fields
    private EditBox ollamaUrlField;
    private EditBox ollamaModelField;

    // Buttons
    private Button testButton;
    private Button saveButton;
    private Button cancelButton;

    /**
     * Result or warning shown below the buttons; null shows nothing, and it is hidden while
     * isLoading is true.
     */
    private Component statusMessage = null;
    /**
     * True from the start of a test until its result is handled; while set, render shows the
     * animated Testing text instead of statusMessage.
     */
    private boolean isLoading = false;
    /**
     * Ticks since the current test began, reset to 0 for each test; render turns it into the
     * number of trailing dots.
     */
    private int loadingTicks = 0;
    
    public ConfigScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    /**
     * Runs on first display and again on every rebuildWidgets, so each widget added here is
     * recreated from the current config each time.
     */
    @Override
    protected void init() {
        super.init();

        // Layout anchor shared with render: with a height of 240, startY is 40, the provider
        // button sits at y 40, provider fields start from 80, Test is at 180 and Save and Cancel
        // are at 210.
        int centerX = this.width / 2;
        int startY = this.height / 2 - 80;

        // Provider selector
        this.providerSelector = CycleButton.builder((LLMProvider provider) -> Component.literal(provider.toString()))
                .withValues(LLMProvider.values())
                .withInitialValue(ClientConfig.CONFIG.llmProvider.get())
                .create(centerX - 150, startY, 300, 20, Component.literal("AI Provider"),
                        (button, value) -> {
                            // Stores the new provider before rebuilding, because init chooses
                            // which fields to create by reading llmProvider back from the config.
                            ClientConfig.CONFIG.llmProvider.set(value);
                            // Rebuild the screen to show different fields
                            this.rebuildWidgets();
                        });
        this.addRenderableWidget(this.providerSelector);

        // Provider-specific fields
        LLMProvider currentProvider = ClientConfig.CONFIG.llmProvider.get();

        // Every provider other than OPENROUTER gets the URL and model-name boxes.
        if (currentProvider == LLMProvider.OPENROUTER) {
            // OpenRouter: API Key + Model selector
            addOpenRouterFields(centerX, startY + 40);
        } else {
            // Ollama: URL + Model name
            addOllamaFields(centerX, startY + 40);
        }

        // Buttons
        int buttonY = startY + 140;

        // Test connection button (tests current provider)
        this.testButton = Button.builder(
                Component.literal("Test Connection"),
                button -> onTestButtonPressed()
        ).pos(centerX - 150, buttonY).size(300, 20).build();
        // The test button is placed 100 pixels below the start of the provider fields, so it
        // clears the second field, which runs from startY + 95 to startY + 115.
        this.addRenderableWidget(this.testButton);

        // Save button
        this.saveButton = Button.builder(
                Component.literal("Save"),
                button -> onSaveButtonPressed()
        ).pos(centerX - 150, buttonY + 30).size(145, 20).build();
        this.addRenderableWidget(this.saveButton);

        // Cancel button
        this.cancelButton = Button.builder(
                Component.literal("Cancel"),
                button -> this.minecraft.setScreen(this.parent)
        ).pos(centerX + 5, buttonY + 30).size(145, 20).build();
        // Save and Cancel are each 145 wide with a 10-pixel gap, together matching the 300-pixel
        // width of the widgets above.
        this.addRenderableWidget(this.cancelButton);
    }

    /**
     * Adds the key box 15 below the given y and the model selector 55 below it; each click on the
     * selector writes its model straight to selectedModel, while the key is written only on test
     * or save.
     */
    private void addOpenRouterFields(int centerX, int startY) {
        // API Key field
        this.apiKeyField = new EditBox(this.font, centerX - 150, startY + 15, 300, 20,
                Component.literal("API Key"));
        this.apiKeyField.setMaxLength(256);
        this.apiKeyField.setValue(ClientConfig.CONFIG.openRouterApiKey.get());
        // The grey hint shows only while the box is empty, so a prefilled key hides it.
        this.apiKeyField.setHint(Component.literal("sk-or-v1-...").withStyle(ChatFormatting.GRAY));
        this.addRenderableWidget(this.apiKeyField);

        // Model selector
        this.modelSelector = CycleButton.builder((LLMModel model) -> Component.literal(model.toString()))
                .withValues(LLMModel.values())
                .withInitialValue(ClientConfig.CONFIG.selectedModel.get())
                .create(centerX - 150, startY + 55, 300, 20, Component.literal("Model"),
                        (button, value) -> ClientConfig.CONFIG.selectedModel.set(value));
        this.addRenderableWidget(this.modelSelector);
    }

    /**
     * Mirrors the key layout: the URL box sits 15 below the given y and the model-name box 55
     * below, each prefilled from the config.
     */
    private void addOllamaFields(int centerX, int startY) {
        // Ollama URL field
        this.ollamaUrlField = new EditBox(this.font, centerX - 150, startY + 15, 300, 20,
                Component.literal("Ollama URL"));
        this.ollamaUrlField.setMaxLength(256);
        this.ollamaUrlField.setValue(ClientConfig.CONFIG.ollamaUrl.get());
        this.ollamaUrlField.setHint(Component.literal("http://localhost:11434").withStyle(ChatFormatting.GRAY));
        this.addRenderableWidget(this.ollamaUrlField);

        // Model name field
        this.ollamaModelField = new EditBox(this.font, centerX - 150, startY + 55, 300, 20,
                Component.literal("Model Name"));
        this.ollamaModelField.setMaxLength(128);
        this.ollamaModelField.setValue(ClientConfig.CONFIG.ollamaModelName.get());
        this.ollamaModelField.setHint(Component.literal("llama3.2").withStyle(ChatFormatting.GRAY));
        this.addRenderableWidget(this.ollamaModelField);
    }

    /**
     * Counts ticks only while a test runs; at 20 client ticks per second this paces the dot
     * animation in render.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.isLoading) {
            this.loadingTicks++;
        }
    }
    
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the widgets through super.render, then the labels
        // and status text on top of both.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);

        // Title
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);

        // Must match the anchor in init, or the labels drift away from the widgets they name.
        int centerX = this.width / 2;
        int startY = this.height / 2 - 80;

        // Labels
        graphics.drawString(this.font, Component.literal("AI Provider:"), centerX - 150, startY - 15, 0xFFFFFF);

        // Read live from the config, which the provider button updates before rebuilding, so the
        // labels follow the fields that were built.
        LLMProvider currentProvider = ClientConfig.CONFIG.llmProvider.get();
        if (currentProvider == LLMProvider.OPENROUTER) {
            // Each label sits 15 pixels above its field, for example at startY + 40 for the box at
            // startY + 55.
            graphics.drawString(this.font, Component.literal("OpenRouter API Key:"), centerX - 150, startY + 40, 0xFFFFFF);
            graphics.drawString(this.font, Component.literal("AI Model:"), centerX - 150, startY + 80, 0xFFFFFF);
        } else {
            graphics.drawString(this.font, Component.literal("Ollama Server URL:"), centerX - 150, startY + 40, 0xFFFFFF);
            graphics.drawString(this.font, Component.literal("Model Name:"), centerX - 150, startY + 80, 0xFFFFFF);
        }

        // Status message or loading indicator
        if (this.isLoading) {
            // The dot count is (ticks / 10) % 4: ticks 0-9 show Testing, 10-19 show Testing.,
            // 30-39 show Testing..., and tick 40 starts again with no dots.
            String loadingText = "Testing" + ".".repeat((this.loadingTicks / 10) % 4);
            Component loadingComponent = Component.literal(loadingText).withStyle(ChatFormatting.GRAY);
            graphics.drawCenteredString(this.font, loadingComponent, centerX, startY + 190, 0xFFFFFF);
        } else if (this.statusMessage != null) {
            graphics.drawCenteredString(this.font, this.statusMessage, centerX, startY + 190, 0xFFFFFF);
        }

        // Help text
        String helpText = (currentProvider == LLMProvider.OPENROUTER)
            ? "Get your API key at https://openrouter.ai/keys"
            : "Install Ollama: https://ollama.com/download";
        // The help line is drawn 30 pixels below the status line, at startY + 220.
        graphics.drawCenteredString(this.font,
                Component.literal(helpText).withStyle(ChatFormatting.DARK_GRAY),
                centerX, startY + 220, 0x404040);
    }
    
    /**
     * Checks the visible fields of the current provider and stops with a yellow warning at the
     * first problem; otherwise it writes the values to the config, locks the controls and starts
     * the asynchronous test.
     */
    private void onTestButtonPressed() {
        LLMProvider provider = ClientConfig.CONFIG.llmProvider.get();

        // Validate based on provider
        if (provider == LLMProvider.OPENROUTER) {
            // Trimmed so that pasted leading or trailing spaces neither pass the empty check nor
            // reach the config.
            String apiKey = this.apiKeyField.getValue().trim();

            if (apiKey.isEmpty()) {
                this.statusMessage = Component.literal("⚠ Please enter an API key").withStyle(ChatFormatting.YELLOW);
                return;
            }

            // The format check is left to LLMClient; the warning text names the expected prefix.
            if (!LLMClient.isValidFormat(apiKey)) {
                this.statusMessage = Component.literal("⚠ Invalid format (should start with sk-or-v1-)").withStyle(ChatFormatting.YELLOW);
                return;
            }

            // Save the API key to config
            ClientConfig.CONFIG.openRouterApiKey.set(apiKey);

        } else {  // OLLAMA
            String url = this.ollamaUrlField.getValue().trim();
            String modelName = this.ollamaModelField.getValue().trim();

            if (url.isEmpty()) {
                this.statusMessage = Component.literal("⚠ Please enter Ollama URL").withStyle(ChatFormatting.YELLOW);
                return;
            }

            if (modelName.isEmpty()) {
                this.statusMessage = Component.literal("⚠ Please enter model name").withStyle(ChatFormatting.YELLOW);
                return;
            }

            // Save Ollama settings to config
            ClientConfig.CONFIG.ollamaUrl.set(url);
            // testConnection takes no arguments, so the values to test are written to the config
            // before it is called.
            ClientConfig.CONFIG.ollamaModelName.set(modelName);
        }

        // Disable buttons and show loading state
        this.testButton.active = false;
        // Locking Test keeps a second test from overlapping this one, and Save stays locked while
        // the fields are read-only.
        this.saveButton.active = false;
        disableInputFields();

        // Resetting loadingTicks starts each test's animation at zero dots, and clearing
        // statusMessage removes the previous result.
        this.isLoading = true;
        this.loadingTicks = 0;
        this.statusMessage = null;

        // Test connection asynchronously (manual test - show errors)
        LLMClient.testConnection().thenAccept(result -> {
            // The future may complete on another thread, so widget and state updates are handed to
            // the client thread through execute.
            Minecraft.getInstance().execute(() -> {
                // Re-enable buttons
                testButton.active = true;
                saveButton.active = true;
                enableInputFields();

                this.isLoading = false;

                // success selects a green check mark before the message; a failure gets a red
                // cross before its message.
                if (result.success) {
                    statusMessage = Component.literal("✓ " + result.message).withStyle(ChatFormatting.GREEN);
                } else {
                    statusMessage = Component.literal("✗ " + result.message).withStyle(ChatFormatting.RED);
                }
            });
        });
    }
    
    /**
     * Writes the visible fields without the checks the test applies, so an empty key or URL is
     * saved as typed, after trimming.
     */
    private void onSaveButtonPressed() {
        LLMProvider provider = ClientConfig.CONFIG.llmProvider.get();

        // Save based on provider
        if (provider == LLMProvider.OPENROUTER) {
            String apiKey = this.apiKeyField.getValue().trim();
            ClientConfig.CONFIG.openRouterApiKey.set(apiKey);
        } else {  // OLLAMA
            String url = this.ollamaUrlField.getValue().trim();
            String modelName = this.ollamaModelField.getValue().trim();
            ClientConfig.CONFIG.ollamaUrl.set(url);
            ClientConfig.CONFIG.ollamaModelName.set(modelName);
        }

        // Save config and go back
        ClientConfig.CONFIG_SPEC.save();

        // This message stays visible during the one-second wait before the screen closes.
        this.statusMessage = Component.literal("✓ Configuration saved").withStyle(ChatFormatting.GREEN);

        // Auto-close after short delay
        new Thread(() -> {
            // A separate thread does the waiting so the client thread is not blocked for the
            // delay.
            try {
                Thread.sleep(1000);
                // Closing is sent back through execute so that the screen change happens on the
                // client thread.
                Minecraft.getInstance().execute(() -> {
                    // Returns to the parent only if this screen is still the one shown, so a
                    // Cancel or another screen opened during the delay is left alone.
                    if (this.minecraft != null && this.minecraft.screen == this) {
                        this.minecraft.setScreen(this.parent);
                    }
                });
            } catch (InterruptedException e) {
                // Restores the interrupt flag; in that case the screen simply stays open.
                Thread.currentThread().interrupt();
            }
        }).start();
    }
    
    /**
     * The null checks are needed because a provider's fields stay null until init has built them
     * at least once.
     */
    private void disableInputFields() {
        if (this.apiKeyField != null) this.apiKeyField.setEditable(false);
        if (this.ollamaUrlField != null) this.ollamaUrlField.setEditable(false);
        if (this.ollamaModelField != null) this.ollamaModelField.setEditable(false);
    }
    
    /**
     * Called from the test callback to undo disableInputFields once the result arrives.
     */
    private void enableInputFields() {
        if (this.apiKeyField != null) this.apiKeyField.setEditable(true);
        if (this.ollamaUrlField != null) this.ollamaUrlField.setEditable(true);
        if (this.ollamaModelField != null) this.ollamaModelField.setEditable(true);
    }
    
    /**
     * Sends Escape and other close requests back to the parent screen instead of leaving no screen
     * open.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
    
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only key code 257 is treated as Enter here; Enter in any other widget goes on to the
        // default handling.
        if (keyCode == 257) { // ENTER
            LLMProvider provider = ClientConfig.CONFIG.llmProvider.get();

            // Allow test connection when Enter is pressed on active fields
            if (provider == LLMProvider.OPENROUTER &&
                this.apiKeyField != null &&
                this.apiKeyField.isFocused()) {
                // Returning true consumes the key so the focused box does not also handle it.
                this.onTestButtonPressed();
                return true;
            }

            // With the OLLAMA provider, focus on either box is enough to start a test.
            if (provider == LLMProvider.OLLAMA &&
                ((this.ollamaUrlField != null && this.ollamaUrlField.isFocused()) ||
                 (this.ollamaModelField != null && this.ollamaModelField.isFocused()))) {
                this.onTestButtonPressed();
                return true;
            }
        }
        // Keys not handled above, Escape included, go to the base screen.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
