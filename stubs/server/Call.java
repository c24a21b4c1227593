// Part of the local backend stand-in (see Backend): one request as the handlers see it. Query
// values, form fields and JSON body members are merged into one JSON object; form values holding
// JSON text (the app's nested objects and arrays) are read as JSON.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

final class Call {

    final String method;
    /** Without the leading "/". */
    final String path;
    final JsonObject params = new JsonObject();
    final byte[] body;
    final HttpExchange exchange;
    private final State mState;

    private Call(HttpExchange exchange, byte[] body, State state) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getRawPath();
        this.path = decode(p.startsWith("/") ? p.substring(1) : p);
        this.body = body;
        this.mState = state;
    }

    static Call read(HttpExchange exchange, State state) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Call call = new Call(exchange, body, state);
        call.addForm(exchange.getRequestURI().getRawQuery());
        String type = header(exchange, "Content-Type");
        if (body.length > 0 && type != null && !call.path.endsWith("logsSdk.do") && !call.path.startsWith("oss/")) {
            String text = new String(call.textBody(), StandardCharsets.UTF_8);
            if (type.contains("json")) {
                try {
                    JsonElement json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (String key : json.getAsJsonObject().keySet()) {
                            call.params.add(key, json.getAsJsonObject().get(key));
                        }
                    }
                } catch (RuntimeException notJson) {
                    throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "请求体不是 JSON");
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                call.addForm(text);
            }
        }
        return call;
    }

    /** The body, un-gzipped when the request says it is gzip. */
    byte[] textBody() throws IOException {
        String enc = header("Content-Encoding");
        if (enc != null && enc.contains("gzip")) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                return in.readAllBytes();
            }
        }
        return body;
    }

    private void addForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            boolean many = key.endsWith("[]");
            if (many) {
                key = key.substring(0, key.length() - 2);
            }
            JsonElement v = valueOf(value);
            JsonElement old = params.get(key);
            if (many || old != null) {
                JsonArray arr = old == null ? new JsonArray() : old.isJsonArray() ? old.getAsJsonArray() : wrap(old);
                arr.add(v);
                params.add(key, arr);
            } else {
                params.add(key, v);
            }
        }
    }

    private static JsonArray wrap(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonElement valueOf(String value) {
        String t = value.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException notJson) {
                // plain text that happens to start with a bracket
            }
        }
        return new JsonPrimitive(value);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String header(String name) {
        return header(exchange, name);
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    boolean has(String name) {
        JsonElement e = params.get(name);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String str(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A value the request must carry. */
    String need(String name) {
        if (!has(name)) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "缺少参数 " + name);
        }
        return str(name);
    }

    long num(String name, long def) {
        String s = str(name);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            if ("true".equals(s)) return 1;
            if ("false".equals(s)) return 0;
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }

    boolean bool(String name) {
        String s = str(name);
        return "true".equals(s) || "1".equals(s);
    }

    /** A nested object, sent as a JSON object or as JSON text. */
    JsonObject obj(String name) {
        return obj(params, name);
    }

    static JsonObject obj(JsonObject from, String name) {
        JsonElement e = from.get(name);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException notJson) {
                e = null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A list, sent as a JSON array, JSON text, repeated fields or a comma-separated string. */
    JsonArray arr(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        String s = e.getAsString().trim();
        if (s.isEmpty()) {
            return new JsonArray();
        }
        if (s.startsWith("[")) {
            try {
                return JsonParser.parseString(s).getAsJsonArray();
            } catch (RuntimeException notJson) {
                // fall through
            }
        }
        JsonArray a = new JsonArray();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) a.add(part.trim());
        }
        return a;
    }

    /** The G-Auth-Token the app sends once logged in, or null. */
    String token() {
        String t = header("G-Auth-Token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The logged-in user, or null when no token is sent. An unknown token is a 401. */
    State.User user() {
        String token = token();
        if (token == null) {
            return null;
        }
        State.User u = mState.userByToken(token);
        if (u == null) {
            throw new Backend.Unauthorized();
        }
        return u;
    }

    /** The logged-in user; without a token the answer is the "not logged in" code. */
    State.User needUser() {
        State.User u = user();
        if (u == null) {
            throw new Backend.ApiError(Backend.ApiError.NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    String remoteIp() {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }
}
