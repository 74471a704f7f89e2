// Stand-in.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        // A repeated name silently replaces the earlier factory in this stub, whereas NeoForge's
        // DeferredRegister throws on a duplicate registration.
        entries.put(namespace + ":" + name, factory);
        // NeoForge returns a DeferredHolder here, not a bare Supplier.
        return () -> (I) registry.get(namespace + ":" + name);
    }

    public void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistry() == registry) {
                entries.forEach((id, factory) -> registry.register(id, factory.get()));
            }
        });
    }
}
