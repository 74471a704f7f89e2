// Stand-in.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;

public class AttributeSupplier extends EnumMap<Attributes, Double> {
    private AttributeSupplier() {
        super(Attributes.class);
    }

    public static class Builder {
        private final AttributeSupplier supplier = new AttributeSupplier();

        public Builder add(Attributes attribute, double value) {
            supplier.put(attribute, value);
            return this;
        }

        /**
         * Returns the builder's own mutable map, where Minecraft returns an immutable supplier.
         */
        public AttributeSupplier build() { return supplier; }
    }
}
