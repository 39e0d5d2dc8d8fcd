// Part of the stand-in for the app's backend (see Backend): reads its data file and looks
// things up in it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over the data file. Strings in the data may start with {base}, which the server
 * replaces with its own base URL in every answer.
 */
final class Data {

    static final String BASE = "{base}";

    private Data() {
    }

    static JsonObject load(String file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int num(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static List<JsonObject> list(JsonObject data, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The objects of list name whose field equals value, in data order. */
    static List<JsonObject> where(JsonObject data, String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : list(data, name)) {
            if (str(object, field).equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    static JsonObject first(JsonObject data, String name, String field, String value) {
        List<JsonObject> found = where(data, name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    /** A copy of object holding only the named fields that it has. */
    static JsonObject pick(JsonObject object, String... names) {
        JsonObject copy = new JsonObject();
        for (String name : names) {
            if (object.has(name)) {
                copy.add(name, object.get(name).deepCopy());
            }
        }
        return copy;
    }
}
