/* Stand-in for Fabric Loader, written for this project. */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Reads every fabric.mod.json on the class path and starts those mods: the main entrypoints, then the client ones.
 * Extra mod ids may be named in the standin.mods property (comma-separated); the config folder is the
 * standin.configDir property, "config" by default.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new HashSet<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    public Path getConfigDir() { return Path.of(System.getProperty("standin.configDir", "config")); }

    public static List<JsonObject> modDescriptions() {
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream())) {
                    found.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    public static void launch() throws ReflectiveOperationException {
        List<JsonObject> descriptions = modDescriptions();
        // Only description ids and standin.mods count as loaded; Fabric Loader also reports
        // built-in mods such as minecraft and java, and provides aliases.
        descriptions.forEach(mod -> INSTANCE.mods.add(mod.get("id").getAsString()));
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) INSTANCE.mods.add(id.trim());
        }
        for (String side : List.of("main", "client")) {
            for (JsonObject mod : descriptions) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(side)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                    // Each entry must be a plain class name with a public no-argument constructor;
                    // Fabric Loader also accepts adapter objects and Class::member references.
                    Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                    if (entrypoint instanceof ModInitializer main) main.onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        launch();
    }
}
