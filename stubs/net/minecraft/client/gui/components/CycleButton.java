// Stand-in.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Builder<T> builder;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, Component caption, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, caption);
        this.builder = builder;
        this.onValueChange = onValueChange;
        this.index = builder.values.indexOf(builder.initialValue);
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier) { return new Builder<>(valueStringifier); }

    @Override
    protected String text() { return getMessage().getString() + ": " + builder.valueStringifier.apply(builder.values.get(index)).getString(); }

    public void onPress() {
        if (active) {
            index = (index + 1) % builder.values.size();
            onValueChange.onValueChange(this, builder.values.get(index));
        }
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values;
        private T initialValue;

        private Builder(Function<T, Component> valueStringifier) { this.valueStringifier = valueStringifier; }

        public Builder<T> withValues(T[] values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        /**
         * Width and height are dropped here, unlike Minecraft, where create sizes the button with
         * them.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, caption, this, onValueChange);
        }
    }
}
