// Part of the local backend stand-in (see Backend): everything it holds, in memory. It starts from
// data/seed.json under its root (area codes, tags, banners, activities, official posts, live rooms,
// the latest release) and grows from what the app sends. The public methods are for tests that set
// what only data can set: a paid VIP, a password, a WeChat or one-key identity, a speaker message.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    /** Print issued SMS codes on stdout (the README command sets it, so a person can log in). */
    static volatile boolean sEcho;

    static final long TRIAL_SECONDS = 7L * 24 * 3600;
    static final long CODE_SECONDS = 5 * 60;
    static final long PASS_SECONDS = 10 * 60;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The placeholder picture under files/ that accounts and speakers show. */
    static final String AVATAR = "avatar.png";

    final Path root;
    final String baseUrl;
    final JsonObject seed;

    // account
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Issued> smsCodes = new HashMap<>();
    final Map<String, Long> verifiedPhones = new HashMap<>();
    final Map<String, Issued> captchas = new HashMap<>();
    final Map<String, Long> captchaPasses = new HashMap<>();
    final Map<String, String> wechatCodes = new HashMap<>();
    final Set<String> usedWechatCodes = new HashSet<>();
    final Map<String, String> wechatOauth = new HashMap<>();
    final Map<String, String> oneKeyTokens = new HashMap<>();
    final Map<Integer, JsonObject> pushTokens = new HashMap<>();
    private int mNextUserId = 100001;

    // feed
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    private long mNextPostId = 1;
    private long mNextCommentId = 1;

    // live
    final Map<String, Room> rooms = new LinkedHashMap<>();

    // uploads and media
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> mediaObjects = new HashMap<>();
    private long mNextMediaId = 1;

    // reports
    final List<String> nlogLines = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();

    State(Path root, String baseUrl) throws IOException {
        this.root = root;
        this.baseUrl = baseUrl;
        Path seedFile = root.resolve("data/seed.json");
        seed = Files.exists(seedFile)
                ? JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        loadSeed();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** A seed or server file as a URL on this server (absolute URLs stay as they are). */
    String fileUrl(String name) {
        if (name == null || name.isEmpty() || name.contains("://")) return name == null ? "" : name;
        return baseUrl + "files/" + name;
    }

    static String phoneKey(String area, String mobile) {
        return (area == null || area.isEmpty() ? "86" : area) + ":" + mobile;
    }

    // ---------------------------------------------------------------- account

    static final class User {
        final int id;
        final String area;
        /** The phone as the app sends it (its own encryption); handed back as sent. */
        final String phone;
        String nickname;
        String avatar = "";
        String intro = "";
        String company = "";
        String profession = "";
        String passwordMd5;
        String wechatOpenId;
        final long created = now();
        boolean isNew = true;
        boolean newbieShown;
        long paidBegin, paidEnd, trialBegin, trialEnd;

        User(int id, String area, String phone) {
            this.id = id;
            this.area = area;
            this.phone = phone;
            this.nickname = "用户" + id;
        }
    }

    static final class Session {
        final int uid;
        final String device;
        boolean revoked;

        Session(int uid, String device) {
            this.uid = uid;
            this.device = device;
        }
    }

    /** A code or captcha issued to a phone at a time. */
    static final class Issued {
        final String key;
        final String value;
        final long at = now();
        int tries;

        Issued(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    synchronized User userByToken(String token) {
        Session s = sessions.get(token);
        return s == null || s.revoked ? null : users.get(s.uid);
    }

    /** Whether the token was known but ended by a login of the same user on another device. */
    synchronized boolean isRevoked(String token) {
        Session s = sessions.get(token);
        return s != null && s.revoked;
    }

    synchronized User userByPhone(String area, String phone, boolean create) {
        String key = phoneKey(area, phone);
        User u = usersByPhone.get(key);
        if (u == null && create) {
            u = new User(mNextUserId++, area == null || area.isEmpty() ? "86" : area, phone);
            u.avatar = fileUrl(AVATAR);
            users.put(u.id, u);
            usersByPhone.put(key, u);
        }
        return u;
    }

    /** Starts a session; earlier sessions of the user on another device end ("logged in elsewhere"). */
    synchronized String openSession(User u, String device) {
        if (device != null && !device.isEmpty()) {
            for (Session s : sessions.values()) {
                if (s.uid == u.id && s.device != null && !s.device.isEmpty() && !s.device.equals(device)) {
                    s.revoked = true;
                }
            }
        }
        String token = randomHex(24);
        sessions.put(token, new Session(u.id, device));
        return token;
    }

    /** A new token for the session of {@code token}: same user and device, and ended if that one is. */
    synchronized String renewSession(String token) {
        Session old = sessions.get(token);
        Session renewed = new Session(old.uid, old.device);
        renewed.revoked = old.revoked;
        String fresh = randomHex(24);
        sessions.put(fresh, renewed);
        return fresh;
    }

    /** The code a test reads as the SMS the user would get; null if none is pending. */
    public synchronized String pendingSmsCode(String area, String phoneAsSent) {
        Issued i = smsCodes.get(phoneKey(area, phoneAsSent));
        return i == null ? null : i.value;
    }

    /** The validate value the captcha stand-in hands back for a completed challenge of an id. */
    public static String captchaValidateFor(String captchaId) {
        return "passed:" + captchaId;
    }

    /** Gives a (not yet known) phone a password, as the app sends it (its MD5). */
    public synchronized int setPassword(String area, String phoneAsSent, String passwordMd5) {
        User u = userByPhone(area, phoneAsSent, true);
        u.passwordMd5 = passwordMd5;
        return u.id;
    }

    /** What the WeChat app would hand the server for an auth code: the WeChat identity behind it. */
    public synchronized void registerWechatCode(String code, String openId) {
        wechatCodes.put(code, openId);
    }

    /** What the carrier would answer for a one-key login token: the phone (as the app sends it). */
    public synchronized void registerOneKeyToken(String token, String area, String phoneAsSent) {
        oneKeyTokens.put(token, phoneKey(area, phoneAsSent));
    }

    /** Makes a user a paid VIP from begin to end (Unix seconds). Only data does this. */
    public synchronized void setPaidVip(int userId, long begin, long end) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.paidBegin = begin;
        u.paidEnd = end;
    }

    /** Publishes a release: its version and force flag (0, 1 or 2). Only data does this. */
    public synchronized void setRelease(String latestIteration, int forceUpdate) {
        JsonObject release = seed.has("release") ? seed.getAsJsonObject("release") : new JsonObject();
        release.addProperty("latest_iteration", latestIteration);
        release.addProperty("force_update", forceUpdate);
        seed.add("release", release);
    }

    public synchronized Integer userIdOfPhone(String area, String phoneAsSent) {
        User u = usersByPhone.get(phoneKey(area, phoneAsSent));
        return u == null ? null : u.id;
    }

    synchronized JsonObject vipInfo(User u) {
        long now = now();
        boolean paid = u.paidBegin <= now && now < u.paidEnd;
        boolean trial = u.trialBegin <= now && now < u.trialEnd;
        JsonObject v = new JsonObject();
        v.addProperty("begin_time", paid ? u.paidBegin : u.trialEnd > 0 ? u.trialBegin : u.paidBegin);
        v.addProperty("end_time", paid ? u.paidEnd : u.trialEnd > 0 ? u.trialEnd : u.paidEnd);
        v.addProperty("expire_time", Math.max(u.paidEnd, u.trialEnd));
        v.addProperty("is_vip", paid || trial);
        v.addProperty("server_time", now);
        v.addProperty("has_trial_vip", trial && !paid);
        // 0: never a member (the trial can be claimed), 1: paid member (now or before), 2: trial taken
        v.addProperty("vip_kind", u.paidEnd > 0 ? 1 : u.trialEnd > 0 ? 2 : 0);
        v.addProperty("type", paid ? 1 : trial ? 2 : 0);
        v.addProperty("uid", u.id);
        return v;
    }

    synchronized boolean isVip(User u) {
        return vipInfo(u).get("is_vip").getAsBoolean();
    }

    /** A claim works once per user, and only for one who never was a member. */
    synchronized boolean claimTrial(User u) {
        if (u.trialEnd > 0 || u.paidEnd > 0) return false;
        u.trialBegin = now();
        u.trialEnd = u.trialBegin + TRIAL_SECONDS;
        return true;
    }

    JsonObject owner(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nick_name", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("intro", u.intro);
        o.add("tags", new JsonObject());
        return o;
    }

    // ---------------------------------------------------------------- feed

    synchronized String nextPostId() {
        return String.valueOf(mNextPostId++);
    }

    synchronized String nextCommentId() {
        return String.valueOf(mNextCommentId++);
    }

    synchronized JsonObject post(String postId) {
        for (JsonObject p : posts) {
            if (p.get("post_id").getAsString().equals(postId)) return p;
        }
        return null;
    }

    synchronized JsonObject comment(String commentId) {
        for (JsonObject c : comments) {
            if (c.get("comment_id").getAsString().equals(commentId)) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- live

    static final class Room {
        final String id;
        final JsonObject info;
        final List<JsonObject> products = new ArrayList<>();
        /** History rows (msg/list), oldest first. */
        final List<JsonObject> history = new ArrayList<>();
        /** The polled stream (suona), oldest first; each {seq, msg}. */
        final List<JsonObject> stream = new ArrayList<>();
        final Map<String, Integer> liveTokens = new HashMap<>();
        final Map<String, Long> pollers = new HashMap<>();
        final Map<String, Set<Integer>> votes = new HashMap<>();
        final Map<String, Set<Integer>> imageLikes = new HashMap<>();
        final Map<String, Set<Integer>> imageShares = new HashMap<>();
        final Set<Integer> viewers = new HashSet<>();
        long likes;
        long pv;
        long nextMsgId = 1;
        long nextSeq = 1;
        boolean needBuy;

        Room(String id, JsonObject info) {
            this.id = id;
            this.info = info;
        }
    }

    /** Adds a speaker's row to a room (what the lecturer's console would do). Returns its msg_id. */
    public synchronized long addSpeakerMessage(String roomId, int speakerId, String nickname, String content,
                                               String type, Integer replyToUserId) {
        Room room = rooms.get(roomId);
        if (room == null) throw new IllegalArgumentException("no room " + roomId);
        JsonObject row = LiveApi.row(room, speakerId, nickname, fileUrl(AVATAR), content, LiveApi.MSG_SPEAKER, type, randomHex(8));
        if (replyToUserId != null) {
            JsonObject reply = new JsonObject();
            JsonArray users = new JsonArray();
            JsonObject to = new JsonObject();
            to.addProperty("user_id", replyToUserId);
            User u = users(replyToUserId);
            to.addProperty("nickname", u == null ? "" : u.nickname);
            to.addProperty("avatar", u == null ? fileUrl(AVATAR) : u.avatar);
            users.add(to);
            reply.add("user_info_list", users);
            reply.add("question_list", new JsonArray());
            JsonObject text = new JsonObject();
            text.addProperty("reply_text", content);
            reply.add("reply_info", text);
            row.add("reply_info", reply);
        }
        room.history.add(row);
        LiveApi.publish(room, "RC:ImgTextMsg", String.valueOf(speakerId), LiveApi.richContent(row, "LIVERECORD_Text"));
        return row.get("msg_id").getAsLong();
    }

    private User users(int id) {
        return users.get(id);
    }

    /**
     * A speaker withdraws a row (what the console does): it leaves the history and a DELETERECORD
     * goes out, signed with the live key base the console shares with the app
     * (md5 of keyBase + speakerId + msgId + keyBase). A wrong key gives a signature the app refuses.
     */
    public synchronized void deleteMessage(String roomId, int speakerId, long msgId, String liveKeyBase) {
        Room room = rooms.get(roomId);
        if (room == null) throw new IllegalArgumentException("no room " + roomId);
        room.history.removeIf(r -> r.get("msg_id").getAsLong() == msgId);
        String sign = PackageApi.md5((liveKeyBase + speakerId + msgId + liveKeyBase).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject body = new JsonObject();
        body.addProperty("msg_id", String.valueOf(msgId));
        body.addProperty("sign", sign);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(speakerId));
        JsonObject c = new JsonObject();
        c.add("user", user);
        c.addProperty("extra", "DELETERECORD");
        c.add("content", body);
        LiveApi.publish(room, "RC:ImgTextMsg", String.valueOf(speakerId), c);
    }

    /** The speaker ends the live: its status becomes 2 (over) and a liveComplete notice goes out. */
    public synchronized void endLive(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) throw new IllegalArgumentException("no room " + roomId);
        long start = room.info.has("start_timestamp") ? room.info.get("start_timestamp").getAsLong() : now();
        room.info.addProperty("status", 2);
        room.info.addProperty("live_duration", Math.max(0, now() - start));
        LiveApi.publishComplete(room);
    }

    // ---------------------------------------------------------------- uploads

    static final class Upload {
        final String objectKey;
        final int uid;
        final String contentType;
        final String sign;
        byte[] bytes;
        String callback;

        Upload(String objectKey, int uid, String contentType, String sign) {
            this.objectKey = objectKey;
            this.uid = uid;
            this.contentType = contentType;
            this.sign = sign;
        }
    }

    synchronized String nextMediaId() {
        return "media" + (mNextMediaId++);
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() {
        JsonArray authors = array(seed, "authors");
        List<User> seedUsers = new ArrayList<>();
        for (JsonElement e : authors) {
            JsonObject a = e.getAsJsonObject();
            User u = new User(mNextUserId++, "", "");
            u.nickname = string(a, "nickname", u.nickname);
            u.avatar = fileUrl(string(a, "avatar", ""));
            u.intro = string(a, "intro", "");
            u.isNew = false;
            users.put(u.id, u);
            seedUsers.add(u);
        }
        long now = now();
        for (JsonElement e : array(seed, "posts")) {
            JsonObject p = e.getAsJsonObject();
            User author = seedUsers.isEmpty() ? null : seedUsers.get(p.has("author") ? p.get("author").getAsInt() : 0);
            JsonObject post = FeedApi.newPost(this, author, string(p, "title", ""), string(p, "contents", ""),
                    p.has("types") ? p.get("types").getAsInt() : 2, new JsonArray(), array(p, "tags"),
                    new JsonArray(), new JsonArray(), null, "", now - (p.has("age") ? p.get("age").getAsLong() : 0));
            post.addProperty("praise_count", p.has("praise_count") ? p.get("praise_count").getAsInt() : 0);
            post.addProperty("is_official", true);
            posts.add(post);
        }
        for (JsonElement e : array(seed, "live_rooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            String id = string(r, "live_id_str", "");
            Room room = new Room(id, r);
            room.needBuy = !r.has("need_buy") || r.get("need_buy").getAsBoolean();
            if (r.has("start_in")) {
                r.addProperty("start_timestamp", now + r.get("start_in").getAsLong());
            }
            for (JsonElement pe : array(r, "products")) room.products.add(pe.getAsJsonObject());
            rooms.put(id, room);
            for (JsonElement me : array(r, "speaker_messages")) {
                JsonObject m = me.getAsJsonObject();
                JsonObject row = LiveApi.row(room, m.get("user_id").getAsInt(), string(m, "nickname", ""),
                        fileUrl(string(m, "avatar", "")), string(m, "content", ""), LiveApi.MSG_SPEAKER,
                        string(m, "type", "TEXT"), randomHex(8));
                room.history.add(row);
            }
        }
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject o, String name, String def) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    static void log(String line) {
        if (sEcho) System.out.println(line);
    }
}
