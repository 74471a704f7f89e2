package com.renvotec.config;

/**
 * toString gives the display name shown by the provider selector.
 */
public enum LLMProvider {
    OPENROUTER("OpenRouter"),
    OLLAMA("Ollama");

    private final String displayName;

    LLMProvider(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
