package com.syretec.didon.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON through one Gson instance. Dates are written and read as "yyyy-MM-dd HH:mm:ss", the
 * form TimeUtils reads. Text that is not the JSON the call expects gives null (and a log line).
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new GsonBuilder().setDateFormat(TimeUtils.DEFAULT_PATTERN).create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T getBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.w(TAG, "not a " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T getBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "not a " + type + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getBean(json, clazz);
    }

    /**
     * The elements of a JSON array, each read as clazz, in an ArrayList; null when json is null
     * or not an array.
     */
    public static <T> ArrayList<T> getBeanList(String json, Class<T> clazz) {
        JsonElement root = parse(json);
        if (root == null || !root.isJsonArray()) {
            return null;
        }
        JsonArray array = root.getAsJsonArray();
        ArrayList<T> list = new ArrayList<>(array.size());
        try {
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (JsonParseException e) {
            Log.w(TAG, "not a list of " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
        return list;
    }

    /**
     * The member key of the JSON object json, as text: a string as it is, a number or boolean
     * written out, an object or array as its JSON text. Null when json is not an object, or the
     * member is missing or JSON null.
     */
    public static String getString(String json, String key) {
        JsonElement value = member(json, key);
        if (value == null) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return GSON.toJson(value);
    }

    /**
     * The member key of the JSON object json as a boolean (true, or the text "true"); false when
     * it is missing or anything else.
     */
    public static boolean getBoolean(String json, String key) {
        JsonElement value = member(json, key);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        return "true".equalsIgnoreCase(primitive.getAsString());
    }

    /**
     * The member key of the JSON object json as an int; 0 when it is missing or not a number.
     */
    public static int getInt(String json, String key) {
        JsonElement value = member(json, key);
        if (value == null || !value.isJsonPrimitive()) {
            return 0;
        }
        if (value.getAsJsonPrimitive().isBoolean()) {
            return 0;
        }
        try {
            return value.getAsJsonPrimitive().getAsNumber().intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement member(String json, String key) {
        JsonElement root = parse(json);
        if (root == null || !root.isJsonObject() || key == null) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value;
    }

    private static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JsonParser().parse(json);
        } catch (JsonParseException e) {
            Log.w(TAG, "not JSON: " + e.getMessage());
            return null;
        }
    }
}
