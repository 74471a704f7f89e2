// Stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y;
    private final Component message;
    public boolean active = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    protected String text() { return getMessage().getString(); }

    /**
     * Draws only the label, in brackets when active and parentheses when not, which is what the
     * tests read. The game's widgets draw their own graphics and take mouse position and partial
     * tick.
     */
    public void render(GuiGraphics graphics) {
        graphics.drawString(null, Component.literal(active ? "[" + text() + "]" : "(" + text() + ")"), x, y, 0xFFFFFF);
    }
}
