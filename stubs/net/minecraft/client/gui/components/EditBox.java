// Stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    /**
     * Unlike Minecraft, a longer current value is not truncated to the new limit.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setValue(String value) { this.value = value.substring(0, Math.min(value.length(), maxLength)); }
    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }

    public void setEditable(boolean editable) { this.active = editable; }

    @Override
    protected String text() { return value.isEmpty() && hint != null ? hint.getString() : value; }
}
