package com.velbeno.utility.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Typed reads from a Gson JsonObject. A missing key, a JSON null or a value of the wrong kind
 * gives the default.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static boolean has(JsonObject obj, String key) {
        return obj != null && obj.has(key);
    }

    public static JsonElement getElement(JsonObject obj, String key) {
        return obj == null ? null : obj.get(key);
    }

    public static String getString(JsonObject obj, String key, String defaultValue) {
        JsonElement element = getElement(obj, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        return element.getAsString();
    }

    public static int getInt(JsonObject obj, String key, int defaultValue) {
        JsonElement element = getElement(obj, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return element.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonObject obj, String key) {
        JsonElement element = getElement(obj, key);
        if (element == null || !element.isJsonPrimitive()) {
            return 0L;
        }
        try {
            return element.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * True for JSON true and for the string "true", ignoring case.
     */
    public static boolean getBoolean(JsonObject obj, String key) {
        JsonElement element = getElement(obj, key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    /**
     * One property per map entry: numbers and booleans keep their JSON kind, everything else is
     * written as a string, and null values are skipped.
     */
    public static JsonObject toJsonObject(Map<String, ?> map) {
        JsonObject obj = new JsonObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                obj.addProperty(entry.getKey(), (Number) value);
            } else if (value instanceof Boolean) {
                obj.addProperty(entry.getKey(), (Boolean) value);
            } else if (value != null) {
                obj.addProperty(entry.getKey(), String.valueOf(value));
            }
        }
        return obj;
    }

    public static JsonObject toJson(Map<String, ?> map) {
        return toJsonObject(map);
    }
}
