// Part of the local backend stand-in (see Backend): one answer, mostly in the gateway envelope
// {"h":{"c":code,"e":message},"c":payload} that the app's parsers unwrap.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    int status = 200;
    String contentType;
    byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    static Reply ok(JsonElement payload) {
        return envelope(0, "", payload);
    }

    static Reply fail(int code, String message) {
        return envelope(code, message, new JsonObject());
    }

    static Reply envelope(int code, String message, JsonElement payload) {
        JsonObject h = new JsonObject();
        h.addProperty("c", code);
        h.addProperty("e", message);
        JsonObject root = new JsonObject();
        root.add("h", h);
        root.add("c", payload == null ? new JsonObject() : payload);
        return json(root);
    }

    /** JSON with no envelope (package server, log upload). */
    static Reply json(JsonElement root) {
        Reply r = new Reply();
        r.contentType = "application/json; charset=utf-8";
        r.body = GSON.toJson(root).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply bytes(String contentType, byte[] body) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    static Reply status(int status) {
        Reply r = new Reply();
        r.status = status;
        return r;
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
