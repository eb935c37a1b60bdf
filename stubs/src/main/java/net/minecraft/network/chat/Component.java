// Stand-in for Minecraft's Component: literal or translatable chat text, resolved from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component m_237119_() {
        return m_237113_("");
    }

    public static Component m_237115_(String key) {
        return m_237110_(key);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(null, key, args);
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        // The namespace is the key's second part, as in message.raft_receiver.too_far.
        String[] parts = key.split("\\.");
        // Reads only en_us.json of the key's second part, so block.minecraft.stone uses
        // minecraft's file; Minecraft merges every namespace's files for the chosen language.
        String pattern = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", Component::loadLanguage).get(key);
        if (pattern == null) {
            return key;
        }
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        try {
            // String.format takes any Java conversion; Minecraft's formatter accepts only %s
            // forms.
            return String.format(pattern, strings);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    private static Map<String, String> loadLanguage(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    public static final class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component component) {
            return toTree(component).toString();
        }

        public static Component m_130701_(String json) {
            JsonElement element = JsonParser.parseString(json);
            // Needs an object; Minecraft also reads a bare string or an array.
            return element.isJsonNull() ? null : fromTree(element.getAsJsonObject());
        }

        private static JsonObject toTree(Component component) {
            JsonObject json = new JsonObject();
            if (component.key == null) {
                json.addProperty("text", component.text);
                return json;
            }
            json.addProperty("translate", component.key);
            JsonArray with = new JsonArray();
            for (Object arg : component.args) {
                with.add(arg instanceof Component c ? toTree(c) : new Gson().toJsonTree(String.valueOf(arg)));
            }
            // Written even when empty, where Minecraft omits it.
            json.add("with", with);
            return json;
        }

        private static Component fromTree(JsonObject json) {
            if (!json.has("translate")) {
                return m_237113_(json.get("text").getAsString());
            }
            JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                JsonElement arg = with.get(i);
                args[i] = arg.isJsonObject() ? fromTree(arg.getAsJsonObject()) : arg.getAsString();
            }
            return m_237110_(json.get("translate").getAsString(), args);
        }
    }
}
