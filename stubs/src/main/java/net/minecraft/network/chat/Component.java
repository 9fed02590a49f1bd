/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

/** A chat text: a translation key with arguments (text from assets/<ns>/lang/en_us.json), or a literal. */
public final class Component {
    private static final Map<String, JsonObject> LANG = new HashMap<>();
    private final String key;
    private final Object[] args;
    private final boolean literal;
    public final List<ChatFormatting> style = new ArrayList<>();

    private Component(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, false);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public Component withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public String getString() {
        if (literal) return key;
        // The key is looked up only in the lang file of the namespace named by its second dot
        // segment. Minecraft merges every namespace's lang file into one table, so a key is found
        // there whatever its segments.
        String[] parts = key.split("\\.");
        JsonObject lang = LANG.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", Component::lang);
        String pattern = lang.has(key) ? lang.get(key).getAsString() : key;
        return String.format(pattern, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    private static JsonObject lang(String namespace) {
        InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
    }

    @Override
    public String toString() {
        return getString();
    }
}
