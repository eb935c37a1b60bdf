/*
 * Keeps the settings and the code table as one ConfigValues record, swapped whole by load and read
 * through get, isValidCode and targetForCode. load merges the JSON file's top-level keys over the
 * defaults, drops malformed codes and falls back to the defaults on any read or parse failure.
 * addOrUpdateCode and deleteCode edit the file's JSON tree and write it back without touching
 * values, so what get returns changes only when load runs again. TargetCoordinate goes through its
 * own flat JSON form in both directions.
 */
package com.daltavex.raftreceiver.config;

import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * The server settings and the codes, kept in config/raft_receiver.json under the game directory.
 */
public final class RaftReceiverConfig {
    private static final Path PATH = Path.of("config", "raft_receiver.json");
    /**
     * Both adapters are registered for TargetCoordinate so a target is written and read as flat
     * dimension, x, y, z, label and type fields.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(TargetCoordinate.class, (JsonSerializer<TargetCoordinate>) (target, type, context) -> targetToJson(target))
            .registerTypeAdapter(TargetCoordinate.class, (JsonDeserializer<TargetCoordinate>) (json, type, context) -> targetFromJson(json.getAsJsonObject()))
            .create();
    // Three antennas a few blocks around a receiver are in range; two side by side are too close.
    private static final ConfigValues DEFAULTS = new ConfigValues(20, 2.0D, 16.0D, 4.0D, 3.0D, false, true, 2500.0D, Set.of("islet"), Map.of());

    /**
     * Replaced as a whole by load, so a reader sees either the old record or the new one.
     */
    private static ConfigValues values = DEFAULTS;

    private RaftReceiverConfig() {
    }

    public record ConfigValues(
            int antennaScanIntervalTicks,
            double antennaMinReceiverDistance,
            double antennaMaxReceiverDistance,
            double antennaMaxVerticalOffset,
            double antennaMinAntennaDistance,
            boolean useThreeDimensionalDistance,
            boolean nearbySignalDetectionEnabled,
            double nearbySignalDetectionRadius,
            Set<String> radarTypeBlacklist,
            Map<String, TargetCoordinate> codes
    ) {
    }

    /**
     * Writes the defaults where there is no file; a file that can't be read is left as it is and
     * the defaults are used.
     */
    public static void load() {
        try {
            if (Files.notExists(PATH)) {
                write(GSON.toJsonTree(DEFAULTS).getAsJsonObject());
                values = DEFAULTS;
                return;
            }
            // Settings missing from the file keep their defaults.
            JsonObject merged = GSON.toJsonTree(DEFAULTS).getAsJsonObject();
            read().entrySet().forEach(entry -> merged.add(entry.getKey(), entry.getValue()));
            ConfigValues loaded = GSON.fromJson(merged, ConfigValues.class);
            // Invalid keys are removed with a warning, e.g. "12345" or "12a456", so only six-digit
            // codes can be looked up.
            loaded.codes().keySet().removeIf(code -> {
                if (isValidCode(code)) {
                    return false;
                }
                RaftReceiverModLogger.warn("Dropping code '" + code + "' from " + PATH + ": a code is six digits");
                return true;
            });
            values = loaded;
        } catch (IOException | RuntimeException exception) {
            RaftReceiverModLogger.warn("Could not load " + PATH + ", using the defaults: " + exception);
            values = DEFAULTS;
        }
    }

    public static ConfigValues get() {
        return values;
    }

    public static boolean isValidCode(String code) {
        // Exactly six ASCII digits, so "012345" is valid; isPartialCode also accepts the empty
        // string and any shorter digit run.
        return code != null && code.matches("[0-9]{6}");
    }

    public static boolean isPartialCode(String code) {
        return code != null && code.matches("[0-9]{0,6}");
    }

    public static Optional<TargetCoordinate> targetForCode(String code) {
        return Optional.ofNullable(values.codes().get(code));
    }

    public static void addOrUpdateCode(String code, TargetCoordinate target) throws IOException {
        // With no file, the new code is added to the defaults tree, so the file written also holds
        // every default setting.
        JsonObject root = Files.exists(PATH) ? read() : GSON.toJsonTree(DEFAULTS).getAsJsonObject();
        JsonObject codes = root.has("codes") ? root.getAsJsonObject("codes") : new JsonObject();
        // Adding an existing code replaces its target.
        codes.add(code, GSON.toJsonTree(target));
        root.add("codes", codes);
        write(root);
    }

    public static boolean deleteCode(String code) throws IOException {
        if (Files.notExists(PATH)) {
            return false;
        }
        JsonObject root = read();
        JsonObject codes = root.getAsJsonObject("codes");
        // False when the file has no codes object or not this code; the file is then left
        // unchanged.
        if (codes == null || codes.remove(code) == null) {
            return false;
        }
        write(root);
        return true;
    }

    private static JsonObject read() throws IOException {
        try (Reader reader = Files.newBufferedReader(PATH)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void write(JsonObject root) throws IOException {
        Files.createDirectories(PATH.getParent());
        Files.writeString(PATH, GSON.toJson(root));
    }

    private static JsonElement targetToJson(TargetCoordinate target) {
        JsonObject json = new JsonObject();
        json.addProperty("dimension", target.dimension().toString());
        json.addProperty("x", target.pos().m_123341_());
        json.addProperty("y", target.pos().m_123342_());
        json.addProperty("z", target.pos().m_123343_());
        json.addProperty("label", target.label());
        json.addProperty("type", target.type());
        return json;
    }

    private static TargetCoordinate targetFromJson(JsonObject json) {
        return new TargetCoordinate(
                new ResourceLocation(json.get("dimension").getAsString()),
                new BlockPos(json.get("x").getAsInt(), json.get("y").getAsInt(), json.get("z").getAsInt()),
                json.has("label") ? json.get("label").getAsString() : "",
                json.has("type") ? json.get("type").getAsString() : "");
    }
}
