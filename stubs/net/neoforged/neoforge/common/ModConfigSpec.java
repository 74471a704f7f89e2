// Stand-in.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final Builder builder;
    private Path file;

    private ModConfigSpec(Builder builder) { this.builder = builder; }

    public void load(Path file) {
        this.file = file;
        Config read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        builder.values.forEach(value -> value.read(read.get(value.path)));
        // Rewrites the file on every load; NeoForge only writes it back when values needed
        // correcting.
        save();
    }

    public void save() {
        file.toAbsolutePath().getParent().toFile().mkdirs();
        TomlFormat.instance().createWriter().write(builder.config, file, WritingMode.REPLACE);
    }

    public static class ConfigValue<T> {
        private final CommentedConfig config;
        private final List<String> path;
        private final Function<Object, T> reader;

        ConfigValue(Builder builder, String name, T defaultValue, Function<Object, T> fits) {
            this.config = builder.config;
            this.path = Stream.concat(builder.path.stream(), Stream.of(name)).toList();
            this.reader = raw -> Optional.ofNullable(raw).map(fits).orElse(defaultValue);
            set(defaultValue);
            config.setComment(path, builder.takeComment());
            builder.values.add(this);
        }

        private void read(Object raw) { set(reader.apply(raw)); }
        /**
         * Reads the live config on each call; NeoForge caches the value until the config reloads.
         */
        public T get() { return reader.apply(config.get(path)); }
        public void set(T value) { config.set(path, value instanceof Enum<?> constant ? constant.name() : value); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Builder builder, String name, T defaultValue) {
            super(builder, name, defaultValue, raw -> Stream.of(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equalsIgnoreCase(raw.toString())).findFirst().orElse(null));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, double defaultValue, double min, double max) {
            super(builder, name, defaultValue, raw -> raw instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null);
        }
    }

    public static class Builder {
        private final CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();
        private final List<String> comments = new ArrayList<>();

        public Builder comment(String comment) {
            comments.add(comment);
            return this;
        }

        /**
         * The key is ignored here; NeoForge keeps it as the entry's title on the generated config
         * screen.
         */
        public Builder translation(String key) { return this; }

        public Builder push(String name) {
            path.add(name);
            sectionComments.put(List.copyOf(path), takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return new ConfigValue<>(this, name, defaultValue, raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null);
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) { return new EnumValue<>(this, name, defaultValue); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> factory) {
            T built = factory.apply(this);
            sectionComments.forEach(config::setComment);
            return Pair.of(built, new ModConfigSpec(this));
        }

        private String takeComment() {
            String comment = String.join("\n", comments);
            comments.clear();
            return comment;
        }
    }
}
