// Stand-in for com.json.core.JsonParser (a JSON library no registry serves): reads JSON text into the given type,
// over Gson; text that is not JSON of that type gives null.
package com.json.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonParser {
    public <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
