// Stand-in.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.*;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static ModContainer load(Path gameDir) throws Exception {
        URL modsToml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        String modId = TomlFormat.instance().createParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId");
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        for (Path classFile : Files.walk(root).filter(file -> file.toString().endsWith(".class")).toList()) {
            String name = root.relativize(classFile).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            // Always behaves as the client side.
            if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(Dist.CLIENT)) {
                Constructor<?> constructor = type.getConstructors()[0];
                // Parameters other than IEventBus receive the container; NeoForge also supplies
                // Dist and FMLModContainer.
                constructor.newInstance(Stream.of(constructor.getParameterTypes())
                        .map(parameter -> parameter == IEventBus.class ? modBus : container).toArray());
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        Component.loadLanguage(ModLoader.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"));
        container.configs.forEach((type, spec) -> spec.load(gameDir.resolve("config/" + modId + "-" + type.name().toLowerCase() + ".toml")));
        // Only the item and entity-type registries get a RegisterEvent here; NeoForge fires one
        // per registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new EntityAttributeCreationEvent());
        return container;
    }
}
