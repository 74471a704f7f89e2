// Stand-in.
package net.minecraft.client.gui;

import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final TreeMap<Integer, List<String>> rows = new TreeMap<>();

    /**
     * Records the text under its y row instead of drawing it. It returns x unchanged, whereas the
     * game returns where the text ends, and it ignores font and color.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        rows.computeIfAbsent(y, row -> new ArrayList<>()).add(text.getString());
        return x;
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x, y, color); }

    @Override
    public String toString() {
        return rows.values().stream().map(row -> String.join("   ", row)).collect(Collectors.joining("\n"));
    }
}
