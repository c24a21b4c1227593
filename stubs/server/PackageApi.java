// Part of the local backend stand-in (see Backend): the H5 package server. Each folder
// packages/<appId>/ under its root is one package: its files, plus an optional package.json
// {version, depend, meta, routeConfig}. The archive is built on request as a .tgz holding package/
// with info.json {version, files[{path, md5}], depend, meta{routeConfig}}; its MD5 is what the
// update answer names. Answers are plain {data: ...}, as the package client's Gson beans read them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

final class PackageApi {

    private static final String ARCHIVE = "api/package/v2/archive/";

    private final State s;

    PackageApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("api/package/v2/update", this::single);
        b.route("api/package/v2/update/batch", this::batch);
        b.prefix(ARCHIVE, this::archive);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Path dir(String appId) {
        if (!appId.matches("[A-Za-z0-9_-]+")) return null;
        Path d = s.root.resolve("packages").resolve(appId);
        return Files.isDirectory(d) ? d : null;
    }

    private static JsonObject manifest(Path dir) throws IOException {
        Path f = dir.resolve("package.json");
        return Files.exists(f) ? JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    /** The answer for one app id against the version the app holds. */
    private JsonObject data(String appId, String lastVersion) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("appId", appId);
        Path dir = dir(appId);
        if (dir == null) {
            d.addProperty("hasNewVersion", false);
            return d;
        }
        JsonObject m = manifest(dir);
        String version = State.string(m, "version", "1.0.0");
        boolean newer = lastVersion == null || lastVersion.isEmpty() || compareVersions(version, lastVersion) > 0;
        d.addProperty("hasNewVersion", newer);
        if (newer) {
            d.addProperty("url", s.baseUrl + ARCHIVE + appId + "/" + version + "/package.tgz");
            d.addProperty("md5", md5(build(appId, dir, m)));
            d.addProperty("type", "full");
            d.addProperty("updateMode", m.has("updateMode") ? m.get("updateMode").getAsInt() : 0);
            d.addProperty("dynamic", m.has("meta"));
            d.addProperty("appPriority", 0);
            if (m.has("meta")) d.add("meta", m.get("meta"));
        }
        return d;
    }

    private Reply single(Call call) throws IOException {
        JsonObject root = new JsonObject();
        root.add("data", data(call.need("appId"), call.str("lastVersion")));
        return Reply.json(root);
    }

    private Reply batch(Call call) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.arr("packages")) {
            JsonObject p = e.getAsJsonObject();
            out.add(data(State.string(p, "appId", ""), State.string(p, "packageVersion", "")));
        }
        JsonObject root = new JsonObject();
        root.add("data", out);
        return Reply.json(root);
    }

    private Reply archive(Call call) throws IOException {
        String[] parts = call.path.substring(ARCHIVE.length()).split("/");
        Path dir = parts.length == 3 ? dir(parts[0]) : null;
        if (dir == null) return Reply.status(404);
        JsonObject m = manifest(dir);
        if (!State.string(m, "version", "1.0.0").equals(parts[1])) return Reply.status(404);
        return Reply.bytes("application/gzip", build(parts[0], dir, m));
    }

    /** package/info.json plus package/<each file>, with fixed times so the same files give the same MD5. */
    private static byte[] build(String appId, Path dir, JsonObject m) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).filter(p -> !p.equals(dir.resolve("package.json")))
                    .sorted().collect(Collectors.toCollection(ArrayList::new));
        }
        JsonArray list = new JsonArray();
        for (Path f : files) {
            JsonObject entry = new JsonObject();
            entry.addProperty("path", dir.relativize(f).toString().replace('\\', '/'));
            entry.addProperty("md5", md5(Files.readAllBytes(f)));
            list.add(entry);
        }
        JsonObject info = new JsonObject();
        info.addProperty("appId", appId);
        info.addProperty("version", State.string(m, "version", "1.0.0"));
        info.add("files", list);
        JsonObject depend = m.has("depend") ? m.getAsJsonObject("depend") : new JsonObject();
        if (!depend.has("containerVersion")) depend.addProperty("containerVersion", "0.0.0");
        info.add("depend", depend);
        JsonObject meta = new JsonObject();
        meta.add("routeConfig", m.has("routeConfig") ? m.get("routeConfig") : new JsonArray());
        info.add("meta", meta);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            add(tar, "package/info.json", Reply.GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < files.size(); i++) {
                add(tar, "package/" + list.get(i).getAsJsonObject().get("path").getAsString(), Files.readAllBytes(files.get(i)));
            }
        }
        return bytes.toByteArray();
    }

    private static void add(TarArchiveOutputStream tar, String name, byte[] content) throws IOException {
        TarArchiveEntry e = new TarArchiveEntry(name);
        e.setSize(content.length);
        e.setModTime(0);
        tar.putArchiveEntry(e);
        tar.write(content);
        tar.closeArchiveEntry();
    }

    static String md5(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
