// Part of the local backend stand-in (see Backend): live-room paths. A room's chat is what is sent to
// it; the polled stream (suona) carries those messages and the like/online counts as they change;
// only a live token issued by live/check for that room and user lets one watch or speak.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LiveApi {

    /** History rows: 1 a viewer's chat, 2 a speaker's record (msg/list msg_type 2 asks for these only). */
    static final int MSG_USER = 1;
    static final int MSG_SPEAKER = 2;
    private static final long ONLINE_SECONDS = 15;

    private final State s;

    LiveApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("bslive/v1/front/live/check", this::check);
        b.route("bslive/v1/front/live_base_info", this::baseInfo);
        b.route("bslive/v1/front/live/msg/list", this::history);
        b.route("bslive/v1/front/live/like", this::like);
        b.route("bslive/v1/front/live/like/count", this::likeCount);
        b.route("bslive/v1/front/live/user/reply/msg/count", this::replyCount);
        b.route("bslive/v1/front/live/user/reply/msg/list", this::replyList);
        b.route("bslive/v1/live-product/list", this::products);
        b.route("bslive/v1/front/live/user/send_msg", this::send);
        b.route("suona/api/v1/front/messages", this::poll);
        b.route("suona/api/v1/front/teardown", this::teardown);
        b.route("askme/v1/app/live/question/vote_by_mapper", this::vote);
        b.route("ddlive/v3/live/img/like", this::imageLike);
    }

    private State.Room room(String id) {
        State.Room r;
        synchronized (s) {
            r = s.rooms.get(id);
        }
        if (r == null) {
            throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "直播不存在");
        }
        return r;
    }

    static JsonObject row(State.Room room, int userId, String nickname, String avatar, String content, int msgType,
                          String type, String uuid) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", avatar);
        JsonObject r = new JsonObject();
        r.addProperty("msg_id", room.nextMsgId++);
        r.addProperty("msguuid", uuid);
        r.addProperty("msg_type", msgType);
        r.addProperty("type", type);
        r.addProperty("new_type", "");
        r.add("user", user);
        r.addProperty("content", content);
        r.addProperty("imageUri", "");
        r.addProperty("url", "");
        r.addProperty("aspect_ratio", 0);
        r.addProperty("msg_time", State.now());
        r.addProperty("image_forward_url", "");
        return r;
    }

    /** The content of an RC:ImgTextMsg event for a history row. */
    static JsonObject richContent(JsonObject row, String extra) {
        JsonObject body = new JsonObject();
        body.addProperty("msg_id", row.get("msg_id").getAsLong());
        body.addProperty("msg_uuid", row.get("msguuid").getAsString());
        body.addProperty("content", row.get("content").getAsString());
        body.addProperty("type", row.get("type").getAsString());
        if (row.has("reply_info")) body.add("reply_Content", row.get("reply_info").deepCopy());
        JsonObject c = new JsonObject();
        c.add("user", row.get("user").deepCopy());
        c.addProperty("extra", extra);
        c.add("content", body);
        c.addProperty("imageUri", row.get("imageUri").getAsString());
        c.addProperty("url", row.get("url").getAsString());
        return c;
    }

    /** Appends an event to the room's polled stream. */
    static void publish(State.Room room, String objectName, String fromUserId, JsonObject content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("objectName", objectName);
        msg.addProperty("fromUserId", fromUserId);
        msg.addProperty("content", Reply.GSON.toJson(content));
        JsonObject e = new JsonObject();
        e.addProperty("seq", room.nextSeq++);
        e.addProperty("msg", Reply.GSON.toJson(msg));
        room.stream.add(e);
    }

    /** An SN:InfoNtf roomUserNum event with the room's counts as they are now. */
    private static void publishCounts(State.Room room) {
        long now = State.now();
        int online = 0;
        for (long seen : room.pollers.values()) {
            if (now - seen <= ONLINE_SECONDS) online++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("playCount", room.pv);
        m.addProperty("show_online_number", online);
        m.addProperty("show_pv", room.pv);
        m.addProperty("live_uv", room.viewers.size());
        m.addProperty("live_pv", room.pv);
        m.addProperty("like_count", room.likes);
        JsonObject c = new JsonObject();
        c.addProperty("extra", "roomUserNum");
        c.addProperty("message", Reply.GSON.toJson(m));
        publish(room, "SN:InfoNtf", "0", c);
    }

    /** An SN:InfoNtf liveComplete event: the live is over, with its final counts. */
    static void publishComplete(State.Room room) {
        JsonObject m = new JsonObject();
        m.addProperty("pv", room.pv);
        m.addProperty("show_pv", room.pv);
        m.addProperty("live_pv", room.pv);
        m.addProperty("live_duration", room.info.get("live_duration").getAsLong());
        JsonObject c = new JsonObject();
        c.addProperty("extra", "liveComplete");
        c.addProperty("message", Reply.GSON.toJson(m));
        publish(room, "SN:InfoNtf", "0", c);
    }

    private Reply check(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id_str"));
        boolean allowed = !room.needBuy || s.isVip(u);
        JsonObject c = new JsonObject();
        synchronized (s) {
            c.addProperty("status", allowed ? 2 : 1);
            String token = "";
            if (allowed) {
                token = State.randomHex(16);
                room.liveTokens.put(token, u.id);
            }
            c.addProperty("token", token);
            c.addProperty("need_buy", room.needBuy);
            c.addProperty("has_buy", allowed && room.needBuy);
            c.addProperty("error_msg", allowed ? "" : "开通会员后即可观看");
            c.addProperty("button_text", allowed ? "" : "开通会员");
            c.addProperty("live_type", State.string(room.info, "live_type", "video"));
            c.addProperty("logo", s.fileUrl(State.string(room.info, "logo", "")));
            c.addProperty("live_privilege_tips", room.needBuy ? "会员专享直播" : "");
            c.addProperty("live_product_buy_tips", "");
        }
        return Reply.ok(c);
    }

    private Integer tokenUser(State.Room room, String token) {
        synchronized (s) {
            return token == null || token.isEmpty() ? null : room.liveTokens.get(token);
        }
    }

    private JsonArray urls(JsonObject streams, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : State.array(streams, name)) out.add(s.fileUrl(e.getAsString()));
        return out;
    }

    /** The room; stream addresses only for a live token of this room and user. */
    private Reply baseInfo(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id_str"));
        Integer holder = tokenUser(room, call.str("token"));
        boolean watch = holder != null && holder == u.id;
        JsonObject info = room.info;
        JsonObject c = new JsonObject();
        synchronized (s) {
            if (call.bool("live_init_req")) {
                room.pv++;
                room.viewers.add(u.id);
            }
            c.addProperty("live_id", Long.parseLong(room.id));
            c.addProperty("live_id_str", room.id);
            for (String k : new String[]{"title", "intro", "summary", "author_text", "live_type", "share_title",
                    "share_summary", "share_url", "subtitle_url", "start_time_desc", "teacher_id_str"}) {
                c.addProperty(k, State.string(info, k, ""));
            }
            for (String k : new String[]{"logo", "share_image", "share_image_square", "poster_image", "home_image"}) {
                c.addProperty(k, s.fileUrl(State.string(info, k, State.string(info, "logo", ""))));
            }
            int status = info.has("status") ? info.get("status").getAsInt() : 0;
            c.addProperty("status", status);
            c.addProperty("start_timestamp", info.has("start_timestamp") ? info.get("start_timestamp").getAsLong() : 0);
            c.addProperty("live_duration", info.has("live_duration") ? info.get("live_duration").getAsLong() : 0);
            c.addProperty("playback_status", info.has("playback_status") ? info.get("playback_status").getAsInt() : 0);
            c.addProperty("live_pv", room.pv);
            c.addProperty("show_pv", room.pv);
            c.addProperty("live_uv", room.viewers.size());
            c.addProperty("online_number", room.pollers.size());
            c.addProperty("show_online_number", 1);
            c.addProperty("live_like_show", 1);
            c.addProperty("publish_status", 1);
            c.addProperty("product_count", room.products.size());
            JsonObject streams = info.has("streams") ? info.getAsJsonObject("streams") : new JsonObject();
            for (String k : new String[]{"hd", "ud", "only_audio", "hd_hls", "ud_hls"}) {
                c.add(k, watch ? urls(streams, k) : new JsonArray());
            }
            JsonObject playback = new JsonObject();
            JsonObject pb = info.has("playback") ? info.getAsJsonObject("playback") : new JsonObject();
            playback.addProperty("progress", 0.0);
            playback.addProperty("duration", pb.has("duration") ? pb.get("duration").getAsInt() : 0);
            for (String k : new String[]{"hd", "ud", "audio"}) {
                playback.add(k, watch ? urls(pb, k) : new JsonArray());
            }
            c.add("playback_info", playback);
            for (JsonObject p : room.products) {
                if (p.has("is_hot") && p.get("is_hot").getAsBoolean()) {
                    c.add("hot_product", p.getAsJsonObject("product").deepCopy());
                }
            }
        }
        return Reply.ok(c);
    }

    /** Newest first; since_id 0 is the newest page, else rows older than since_id. */
    private Reply history(Call call) {
        State.Room room = room(call.need("live_id_str"));
        int count = (int) Math.max(1, Math.min(100, call.num("count", 20)));
        int scope = (int) call.num("msg_type", 0);
        long since = call.num("since_id", 0);
        JsonArray list = new JsonArray();
        synchronized (s) {
            List<JsonObject> h = room.history;
            for (int i = h.size() - 1; i >= 0 && list.size() < count; i--) {
                JsonObject r = h.get(i);
                if (since > 0 && r.get("msg_id").getAsLong() >= since) continue;
                if (scope == MSG_SPEAKER && r.get("msg_type").getAsInt() != MSG_SPEAKER) continue;
                list.add(r.deepCopy());
            }
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return Reply.ok(c);
    }

    private Reply send(Call call) {
        State.User u = call.needUser();
        String roomId = call.has("live_id_str") ? call.str("live_id_str") : call.need("live_id");
        State.Room room = room(roomId);
        Integer holder = tokenUser(room, call.str("auth_token"));
        if (holder == null || holder != u.id) {
            throw new Backend.ApiError(Backend.ApiError.FORBIDDEN, "无权在此直播间发言");
        }
        String content = call.str("content");
        if (content.trim().isEmpty()) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "消息不能为空");
        }
        String uuid = call.has("msg_uuid") ? call.str("msg_uuid") : State.randomHex(8);
        JsonObject row;
        synchronized (s) {
            row = row(room, u.id, u.nickname, u.avatar, content, MSG_USER,
                    call.has("msg_type") ? call.str("msg_type").toUpperCase() : "TEXT", uuid);
            room.history.add(row);
            publish(room, "RC:ImgTextMsg", String.valueOf(u.id), richContent(row, "Live_UserMsg_Text"));
        }
        JsonObject c = new JsonObject();
        c.add("msg_id", row.get("msg_id"));
        c.addProperty("msg_uuid", uuid);
        c.add("msg_time", row.get("msg_time"));
        c.addProperty("content", content);
        return Reply.ok(c);
    }

    /** Events after the cursor (newest first) and the new cursor; a poll also counts as being online. */
    private Reply poll(Call call) {
        State.Room room = room(call.need("room_id"));
        long cursor = call.num("message_id", 0);
        State.User u = call.user();
        String who = u != null ? "u" + u.id : "d" + call.header("Xi-D");
        JsonArray messages = new JsonArray();
        long last;
        synchronized (s) {
            boolean fresh = !room.pollers.containsKey(who);
            room.pollers.put(who, State.now());
            if (fresh) publishCounts(room);
            List<JsonObject> st = room.stream;
            for (int i = st.size() - 1; i >= 0 && messages.size() < 50; i--) {
                JsonObject e = st.get(i);
                if (e.get("seq").getAsLong() <= cursor) break;
                JsonObject m = new JsonObject();
                m.add("msg", e.get("msg"));
                messages.add(m);
            }
            last = room.nextSeq - 1;
        }
        JsonObject c = new JsonObject();
        c.addProperty("msg_id", String.valueOf(Math.max(last, cursor)));
        c.add("messages", messages);
        return Reply.ok(c);
    }

    private Reply teardown(Call call) {
        State.Room room = room(call.need("room_id"));
        State.User u = call.user();
        synchronized (s) {
            room.pollers.remove(u != null ? "u" + u.id : "d" + call.header("Xi-D"));
            publishCounts(room);
        }
        return Reply.ok(new JsonObject());
    }

    private Reply like(Call call) {
        call.needUser();
        State.Room room = room(call.need("live_id_str"));
        long n = call.num("count", 1);
        if (n < 1 || n > 1000) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "点赞数不对");
        }
        JsonObject c = new JsonObject();
        synchronized (s) {
            room.likes += n;
            publishCounts(room);
            c.addProperty("count", n);
            c.addProperty("total", room.likes);
        }
        return Reply.ok(c);
    }

    private Reply likeCount(Call call) {
        State.Room room = room(call.need("live_id_str"));
        JsonObject c = new JsonObject();
        synchronized (s) {
            c.addProperty("total", room.likes);
        }
        return Reply.ok(c);
    }

    /** Speaker rows that answer this user (reply_info.user_info_list names them), after since_id. */
    private JsonArray repliesTo(State.Room room, int uid, long since, int count) {
        JsonArray out = new JsonArray();
        synchronized (s) {
            for (int i = room.history.size() - 1; i >= 0 && out.size() < count; i--) {
                JsonObject r = room.history.get(i);
                if (r.get("msg_id").getAsLong() <= since || !r.has("reply_info")) continue;
                for (JsonElement to : State.array(r.getAsJsonObject("reply_info"), "user_info_list")) {
                    if (to.getAsJsonObject().get("user_id").getAsInt() == uid) {
                        out.add(r.deepCopy());
                        break;
                    }
                }
            }
        }
        return out;
    }

    private Reply replyCount(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id_str"));
        JsonObject c = new JsonObject();
        c.addProperty("reply_count", repliesTo(room, u.id, call.num("since_id", 0), Integer.MAX_VALUE).size());
        return Reply.ok(c);
    }

    private Reply replyList(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id_str"));
        JsonArray all = repliesTo(room, u.id, call.num("since_id", 0), Integer.MAX_VALUE);
        JsonObject c = new JsonObject();
        c.addProperty("reply_count", all.size());
        JsonArray list = new JsonArray();
        if (!call.bool("only_count")) {
            int count = (int) Math.max(1, call.num("count", 30));
            for (int i = 0; i < Math.min(count, all.size()); i++) list.add(all.get(i));
        }
        c.add("reply_list", list);
        return Reply.ok(c);
    }

    private Reply products(Call call) {
        State.Room room = room(call.need("liveid"));
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (JsonObject p : room.products) {
                JsonObject item = p.deepCopy();
                item.addProperty("live_id", room.id);
                if (!item.has("is_hot")) item.addProperty("is_hot", false);
                list.add(item);
            }
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return Reply.ok(c);
    }

    private Reply vote(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id"));
        String mapper = call.need("mapper_id");
        boolean up = call.num("vote", 1) != 0;
        JsonObject c = new JsonObject();
        synchronized (s) {
            Set<Integer> voters = room.votes.computeIfAbsent(mapper, k -> new HashSet<>());
            if (up) voters.add(u.id);
            else voters.remove(u.id);
            c.addProperty("upvote", voters.size());
            c.addProperty("timestamp", System.currentTimeMillis());
        }
        return Reply.ok(c);
    }

    private Reply imageLike(Call call) {
        State.User u = call.needUser();
        State.Room room = room(call.need("live_id"));
        String img = call.need("img_id");
        boolean on = call.num("like_status", 1) != 0;
        int type = (int) call.num("like_type", 1);
        JsonObject c = new JsonObject();
        synchronized (s) {
            Map<String, Set<Integer>> book = type == 1 ? room.imageLikes : room.imageShares;
            Set<Integer> who = book.computeIfAbsent(img, k -> new HashSet<>());
            boolean changed = on ? who.add(u.id) : who.remove(u.id);
            c.addProperty("effected_count", changed ? 1 : 0);
            c.addProperty("like_count", room.imageLikes.getOrDefault(img, Set.of()).size());
            c.addProperty("share_count", room.imageShares.getOrDefault(img, Set.of()).size());
            c.addProperty("timestamp", System.currentTimeMillis());
        }
        return Reply.ok(c);
    }
}
