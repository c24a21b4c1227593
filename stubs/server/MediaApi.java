// Part of the local backend stand-in (see Backend): upload tokens, the object-storage PUT/GET they
// lead to, video transcode ids, media play info, and the server's own files (files/...: release
// APK, covers, avatars, streams) under its root.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Locale;

final class MediaApi {

    private final State s;
    private final String mSecret = State.randomHex(16);

    MediaApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("ddimage/v2/upload/create_token_put", this::createTokens);
        b.route("media_gate/gate/api/v1/transcode", this::transcode);
        b.route("media_gate/gate/api/v1/volc", this::volc);
        b.prefix("oss/", this::object);
        b.prefix("files/", this::file);
    }

    private String sign(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((mSecret + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String contentTypeOf(String ext) {
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mov": return "video/quicktime";
            case "flv": return "video/x-flv";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            case "css": return "text/css; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "ttf": return "font/ttf";
            default: return "application/octet-stream";
        }
    }

    private Reply createTokens(Call call) {
        State.User u = call.needUser();
        // one extension per file ("jpeg,png"): the i-th names the i-th token
        String type = call.need("type").replace(".", "").toLowerCase(Locale.ROOT);
        String[] exts = type.split(",");
        String biz = call.has("biz") ? call.str("biz").replaceAll("[^A-Za-z0-9_-]", "") : "misc";
        int count = (int) call.num("count", 1);
        if (count < 1 || count > 9 || exts.length != count || !type.matches("[a-z0-9]{1,5}(,[a-z0-9]{1,5})*")) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "上传参数不对");
        }
        JsonArray tokens = new JsonArray();
        synchronized (s) {
            for (int i = 0; i < count; i++) {
                String ext = exts[i];
                String key = biz + "/" + u.id + "/" + LocalDate.now() + "/" + State.randomHex(8) + "." + ext;
                String sign = sign(key);
                s.uploads.put(key, new State.Upload(key, u.id, contentTypeOf(ext), sign));
                JsonObject cb = new JsonObject();
                cb.addProperty("callbackUrl", s.baseUrl + "oss/" + key);
                cb.addProperty("callbackBody", "object=" + key);
                JsonObject t = new JsonObject();
                t.addProperty("object_key", key);
                t.addProperty("put_sign_url", s.baseUrl + "oss/" + key + "?sign=" + sign);
                t.addProperty("put_callback", Base64.getEncoder().encodeToString(
                        Reply.GSON.toJson(cb).getBytes(StandardCharsets.UTF_8)));
                t.addProperty("put_content_type", contentTypeOf(ext));
                t.addProperty("get_url", s.baseUrl + "oss/" + key);
                t.addProperty("put_md5", "");
                t.addProperty("video_cover_get_url", s.baseUrl + "oss/" + key);
                tokens.add(t);
            }
        }
        JsonObject c = new JsonObject();
        c.add("tokens", tokens);
        return Reply.ok(c);
    }

    /** PUT with the signed URL stores the body; GET hands back what was stored. */
    private Reply object(Call call) {
        String key = call.path.substring("oss/".length());
        State.Upload up;
        synchronized (s) {
            up = s.uploads.get(key);
        }
        if ("PUT".equals(call.method)) {
            if (up == null || !up.sign.equals(call.str("sign"))) {
                return Reply.status(403);
            }
            synchronized (s) {
                up.bytes = call.body;
                up.callback = call.header("X-Oss-Callback");
            }
            JsonObject r = new JsonObject();
            r.addProperty("object_key", key);
            r.addProperty("size", call.body.length);
            return Reply.json(r);
        }
        if (up == null || up.bytes == null) {
            return Reply.status(404);
        }
        return Reply.bytes(up.contentType, up.bytes);
    }

    private Reply transcode(Call call) {
        State.User u = call.needUser();
        String key = call.need("oss_object");
        String id;
        synchronized (s) {
            State.Upload up = s.uploads.get(key);
            if (up == null || up.bytes == null || up.uid != u.id) {
                throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "视频未上传");
            }
            id = s.nextMediaId();
            s.mediaObjects.put(id, key);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        return Reply.ok(c);
    }

    private Reply volc(Call call) {
        String id = call.need("media_id_str");
        State.Upload up;
        synchronized (s) {
            String key = s.mediaObjects.get(id);
            up = key == null ? null : s.uploads.get(key);
        }
        if (up == null) {
            throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "视频不存在");
        }
        String ext = up.objectKey.substring(up.objectKey.lastIndexOf('.') + 1);
        JsonObject format = new JsonObject();
        format.addProperty("format", ext);
        format.addProperty("url", s.baseUrl + "oss/" + up.objectKey);
        format.addProperty("volc_id", id);
        format.addProperty("volc_play_auth_token", "");
        JsonArray formats = new JsonArray();
        formats.add(format);
        JsonObject track = new JsonObject();
        track.addProperty("track_type_tag", "video");
        track.add("formats", formats);
        JsonArray tracks = new JsonArray();
        tracks.add(track);
        JsonObject c = new JsonObject();
        c.add("tracks", tracks);
        return Reply.ok(c);
    }

    private Reply file(Call call) throws IOException {
        Path base = s.root.resolve("files").toAbsolutePath().normalize();
        Path f = base.resolve(call.path.substring("files/".length())).normalize();
        if (!f.startsWith(base) || !Files.isRegularFile(f)) {
            return Reply.status(404);
        }
        String name = f.getFileName().toString();
        return Reply.bytes(contentTypeOf(name.substring(name.lastIndexOf('.') + 1)), Files.readAllBytes(f));
    }
}
