// Part of the local backend stand-in (see Backend): the H5 package server. Each folder
// packages/<appId>/<version>/ under its root holds one version of a package (its files); an optional
// packages/<appId>/package.json {depend, meta, routeConfig, updateMode, appPriority} describes every
// version. Archives are built on request as .tgz: a full package holds package/ with info.json
// {version, files[{path, md5}], depend, meta{routeConfig}}; a patch from an older version the server
// still holds (asked for with type/packageType "patch") holds patch/update.json with add, modify
// (jbsdiff) and delete operations. The MD5 in the update answer is the archive's. Answers are plain
// {data: ...}, as the package client's Gson beans read them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.sigpipe.jbsdiff.Diff;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

final class PackageApi {

    private static final String ARCHIVE = "api/package/v2/archive/";
    private static final String NAME = "[A-Za-z0-9_-][A-Za-z0-9._-]*";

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
        if (!appId.matches(NAME)) return null;
        Path d = s.root.resolve("packages").resolve(appId);
        return Files.isDirectory(d) ? d : null;
    }

    /** The folder of one version the server holds, or null. */
    private static Path version(Path dir, String version) {
        if (version == null || !version.matches(NAME)) return null;
        Path v = dir.resolve(version);
        return Files.isDirectory(v) ? v : null;
    }

    /** The newest version folder's name, or null when the package has none. */
    private static String latest(Path dir) throws IOException {
        try (Stream<Path> list = Files.list(dir)) {
            return list.filter(Files::isDirectory).map(p -> p.getFileName().toString())
                    .filter(n -> n.matches(NAME)).max(PackageApi::compareVersions).orElse(null);
        }
    }

    private static JsonObject manifest(Path dir) throws IOException {
        Path f = dir.resolve("package.json");
        return Files.exists(f) ? JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    /** The answer for one app id against the version the app holds and the kind of package it asks for. */
    private JsonObject data(String appId, String lastVersion, String type) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("appId", appId);
        Path dir = dir(appId);
        String version = dir == null ? null : latest(dir);
        if (version == null) {
            d.addProperty("hasNewVersion", false);
            return d;
        }
        JsonObject m = manifest(dir);
        boolean newer = lastVersion == null || lastVersion.isEmpty() || compareVersions(version, lastVersion) > 0;
        d.addProperty("hasNewVersion", newer);
        if (newer) {
            Path old = "patch".equals(type) ? version(dir, lastVersion) : null;
            if (old != null) {
                d.addProperty("url", s.baseUrl + ARCHIVE + appId + "/" + version + "/patch-" + lastVersion + ".tgz");
                d.addProperty("md5", md5(patch(appId, old, lastVersion, dir.resolve(version), version, m)));
                d.addProperty("type", "patch");
            } else {
                d.addProperty("url", s.baseUrl + ARCHIVE + appId + "/" + version + "/package.tgz");
                d.addProperty("md5", md5(build(appId, dir.resolve(version), version, m)));
                d.addProperty("type", "full");
            }
            d.addProperty("updateMode", m.has("updateMode") ? m.get("updateMode").getAsInt() : 0);
            d.addProperty("dynamic", m.has("meta"));
            d.addProperty("appPriority", m.has("appPriority") ? m.get("appPriority").getAsInt() : 0);
            if (m.has("meta")) d.add("meta", m.get("meta"));
        }
        return d;
    }

    private Reply single(Call call) throws IOException {
        JsonObject root = new JsonObject();
        root.add("data", data(call.need("appId"), call.str("lastVersion"), call.str("type")));
        return Reply.json(root);
    }

    private Reply batch(Call call) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.arr("packages")) {
            JsonObject p = e.getAsJsonObject();
            out.add(data(State.string(p, "appId", ""), State.string(p, "packageVersion", ""),
                    State.string(p, "packageType", "")));
        }
        JsonObject root = new JsonObject();
        root.add("data", out);
        return Reply.json(root);
    }

    /** <appId>/<version>/package.tgz, or <appId>/<version>/patch-<older version>.tgz. */
    private Reply archive(Call call) throws IOException {
        String[] parts = call.path.substring(ARCHIVE.length()).split("/");
        Path dir = parts.length == 3 ? dir(parts[0]) : null;
        Path v = dir == null ? null : version(dir, parts[1]);
        if (v == null) return Reply.status(404);
        JsonObject m = manifest(dir);
        if (parts[2].equals("package.tgz")) {
            return Reply.bytes("application/gzip", build(parts[0], v, parts[1], m));
        }
        if (parts[2].startsWith("patch-") && parts[2].endsWith(".tgz")) {
            String from = parts[2].substring("patch-".length(), parts[2].length() - ".tgz".length());
            Path old = version(dir, from);
            if (old != null) return Reply.bytes("application/gzip", patch(parts[0], old, from, v, parts[1], m));
        }
        return Reply.status(404);
    }

    /** Each file of a version folder by its path in the package ("/" separated), sorted. */
    private static Map<String, byte[]> files(Path dir) throws IOException {
        Map<String, byte[]> out = new LinkedHashMap<>();
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path f : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                out.put(dir.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
            }
        }
        return out;
    }

    /** info.json of one version: every file with its MD5, the depend and the route config. */
    private static byte[] info(String appId, String version, Map<String, byte[]> files, JsonObject m) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("path", f.getKey());
            entry.addProperty("md5", md5(f.getValue()));
            list.add(entry);
        }
        JsonObject info = new JsonObject();
        info.addProperty("appId", appId);
        info.addProperty("version", version);
        info.add("files", list);
        JsonObject depend = m.has("depend") ? m.getAsJsonObject("depend").deepCopy() : new JsonObject();
        if (!depend.has("containerVersion")) depend.addProperty("containerVersion", "0.0.0");
        info.add("depend", depend);
        JsonObject meta = new JsonObject();
        meta.add("routeConfig", m.has("routeConfig") ? m.get("routeConfig") : new JsonArray());
        info.add("meta", meta);
        return Reply.GSON.toJson(info).getBytes(StandardCharsets.UTF_8);
    }

    /** package/info.json plus package/<each file>, with fixed times so the same files give the same MD5. */
    private static byte[] build(String appId, Path dir, String version, JsonObject m) throws IOException {
        Map<String, byte[]> files = files(dir);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            add(tar, "package/info.json", info(appId, version, files, m));
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                add(tar, "package/" + f.getKey(), f.getValue());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * patch/update.json plus the files it names: new files (and info.json) under their own path, a
     * jbsdiff patch at "<path>.patch" for each changed file, and a delete for each file gone.
     */
    private static byte[] patch(String appId, Path oldDir, String oldVersion, Path newDir, String newVersion,
                                JsonObject m) throws IOException {
        Map<String, byte[]> oldFiles = files(oldDir);
        Map<String, byte[]> newFiles = files(newDir);
        // info.json goes whole: the one the app holds may be a built-in one of other bytes
        newFiles.put("info.json", info(appId, newVersion, files(newDir), m));
        JsonArray ops = new JsonArray();
        Map<String, byte[]> content = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> f : newFiles.entrySet()) {
            byte[] before = oldFiles.get(f.getKey());
            JsonObject op = new JsonObject();
            op.addProperty("path", f.getKey());
            op.addProperty("md5", md5(f.getValue()));
            if (before == null) {
                op.addProperty("type", "add");
                content.put(f.getKey(), f.getValue());
            } else if (!Arrays.equals(before, f.getValue())) {
                op.addProperty("type", "modify");
                op.addProperty("originPath", f.getKey());
                op.addProperty("patchPath", f.getKey() + ".patch");
                content.put(f.getKey() + ".patch", diff(before, f.getValue()));
            } else {
                continue;
            }
            ops.add(op);
        }
        for (String path : oldFiles.keySet()) {
            if (!newFiles.containsKey(path)) {
                JsonObject op = new JsonObject();
                op.addProperty("type", "delete");
                op.addProperty("originPath", path);
                ops.add(op);
            }
        }
        JsonObject update = new JsonObject();
        update.addProperty("appId", appId);
        update.addProperty("from", oldVersion);
        update.addProperty("to", newVersion);
        update.add("files", ops);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            add(tar, "patch/update.json", Reply.GSON.toJson(update).getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<String, byte[]> f : content.entrySet()) {
                add(tar, "patch/" + f.getKey(), f.getValue());
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] diff(byte[] before, byte[] after) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Diff.diff(before, after, out);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return out.toByteArray();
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
