// Stand-in.
package net.minecraft.core;

import java.util.*;

public class Registry<T> {
    private final Map<String, T> entries = new LinkedHashMap<>();

    public void register(String id, T value) { entries.put(id, value); }
    /**
     * Keys are plain strings here, not ResourceLocations as in Minecraft.
     */
    public T get(String id) { return entries.get(id); }

    public String getKey(T value) {
        return entries.keySet().stream().filter(id -> entries.get(id) == value).findFirst().orElse(null);
    }
}
