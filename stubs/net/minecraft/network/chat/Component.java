// Stand-in.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.*;
import java.util.*;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static void loadLanguage(InputStream json) {
        new Gson().<Map<String, String>>fromJson(new InputStreamReader(json), Map.class).forEach(LANGUAGE::put);
    }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }

    /**
     * The style is ignored here; Minecraft applies the formatting to the component.
     */
    public Component withStyle(ChatFormatting style) { return this; }
    public String getString() { return translatable ? LANGUAGE.getOrDefault(text, text) : text; }
}
