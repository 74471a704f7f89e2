/*
 * Declares the client-side settings as a NeoForge ModConfigSpec and exposes one shared instance
 * through CONFIG, with CONFIG_SPEC as the spec that is saved to disk. The static block runs the
 * private constructor through the builder once. The constructor defines every value in two
 * sections: api for the provider and connection settings, and behavior for response speed and
 * roaming radius. Each field is a live handle, where get reads the current value and set changes
 * it, as the settings screen does.
 */
package com.renvotec.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ClientConfig {
    /**
     * Both are assigned once from the same builder pair, so CONFIG's values always belong to
     * CONFIG_SPEC.
     */
    public static final ClientConfig CONFIG;
    public static final ModConfigSpec CONFIG_SPEC;

    public final ModConfigSpec.EnumValue<LLMProvider> llmProvider;
    public final ModConfigSpec.ConfigValue<String> openRouterApiKey;
    public final ModConfigSpec.EnumValue<LLMModel> selectedModel;
    public final ModConfigSpec.ConfigValue<String> ollamaUrl;
    public final ModConfigSpec.ConfigValue<String> ollamaModelName;
    public final ModConfigSpec.EnumValue<ResponseSpeed> responseSpeed;
    public final ModConfigSpec.DoubleValue autonomousRangeRadius;

    static {
        // configure passes a fresh builder to the constructor and returns the built object
        // together with the finished spec.
        final Pair<ClientConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(ClientConfig::new);
        CONFIG = specPair.getLeft();
        CONFIG_SPEC = specPair.getRight();
    }

    /**
     * Order matters: each value defined between a push and its matching pop lands in that section,
     * for example api.llm_provider.
     */
    private ClientConfig(ModConfigSpec.Builder builder) {
        builder
                .comment("API Configuration")
                .comment("Choose between cloud-based (OpenRouter) or local (Ollama) AI provider")
                .push("api");

        // Stored by enum constant name, with OPENROUTER as the default.
        this.llmProvider = builder
                .comment("AI Provider Selection")
                .comment("OPENROUTER: Cloud-based, requires API key and credits")
                .comment("OLLAMA: Local, free, requires Ollama installed on your machine")
                .translation("renvotec.config.llm_provider")
                .defineEnum("llm_provider", LLMProvider.OPENROUTER);

        // Defaults to an empty string, which the settings screen reports as a missing key.
        this.openRouterApiKey = builder
                .comment("Your OpenRouter API key (format: sk-or-v1-...)")
                .comment("Required only if using OPENROUTER provider")
                .comment("Get your key from https://openrouter.ai/keys")
                .comment("⚠️ SECURITY WARNING: Keep this key secret! Never share it publicly.")
                .comment("⚠️ Do not share your config file or screenshots of this setting.")
                .translation("renvotec.config.openrouter_api_key")
                .define("openrouter_api_key", "");

        // Defaults to the single LLMModel constant.
        this.selectedModel = builder
                .comment("LLM model to use for AI decisions (OpenRouter only)")
                .comment("Currently using GEMINI_2_0_FLASH: Fast and capable")
                .comment("Ignored if using OLLAMA provider")
                .translation("renvotec.config.llm_model")
                .defineEnum("llm_model", LLMModel.GEMINI_2_0_FLASH);

        // The default includes the /v1 path that the comments above require.
        this.ollamaUrl = builder
                .comment("Ollama server URL (Ollama provider only)")
                .comment("Default: http://localhost:11434/v1 (OpenAI-compatible endpoint)")
                .comment("Must include /v1 path for API compatibility")
                .comment("Change this if Ollama is running on a different host/port")
                .comment("NOTE: If you have an existing config, you may need to manually add /v1")
                .translation("renvotec.config.ollama_url")
                .define("ollama_url", "http://localhost:11434/v1");

        this.ollamaModelName = builder
                .comment("Ollama model name (Ollama provider only)")
                .comment("Examples: llama3.2, llama3.1:8b, mistral, codellama, gemma2:9b")
                .comment("Use 'ollama list' command to see available models")
                .comment("Download models with 'ollama pull <model-name>'")
                .translation("renvotec.config.ollama_model_name")
                .define("ollama_model_name", "llama3.2");

        // Closes the api section, so the values that follow start a new one.
        builder.pop();

        builder
                .comment("AI Behavior Configuration")
                .comment("Control how the AI boyfriend behaves and responds")
                .push("behavior");

        // Stores only which preset is chosen, MEDIUM by default; each ResponseSpeed constant
        // carries its own delay numbers.
        this.responseSpeed = builder
                .comment("AI response speed preset")
                .comment("FAST: Most responsive, more API calls (min 0.2s, max 2s, default 0.5s)")
                .comment("MEDIUM: Balanced responsiveness (min 0.5s, max 5s, default 1.5s)")
                .comment("SLOW: Slower but saves API costs (min 1s, max 10s, default 3s)")
                .translation("renvotec.config.response_speed")
                .defineEnum("response_speed", ResponseSpeed.MEDIUM);

        // Accepts values from 20.0 to 200.0 blocks, with 75.0 as the default, so a value such as
        // 250 falls outside the allowed range.
        this.autonomousRangeRadius = builder
                .comment("Autonomous behavior range radius (in blocks)")
                .comment("Your AI boyfriend will freely explore and work within this distance from you")
                .comment("She won't automatically follow you, but will stay within this range")
                .comment("Recommended: 50-100 blocks. Default: 75 blocks")
                .translation("renvotec.config.autonomous_range_radius")
                .defineInRange("autonomous_range_radius", 75.0, 20.0, 200.0);

        // Closes the behavior section, matching the push above it.
        builder.pop();
    }
}
