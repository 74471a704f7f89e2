/*
 * Lists the models offered for the OPENROUTER provider, each pairing the name shown in the
 * selector with its model identifier.
 */
package com.renvotec.config;

public enum LLMModel {
    GEMINI_2_0_FLASH("Gemini 2.0 Flash", "google/gemini-2.0-flash-001");

    private final String displayName;
    private final String modelId;

    LLMModel(String displayName, String modelId) {
        this.displayName = displayName;
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
