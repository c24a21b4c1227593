// Part of the local backend stand-in (see Backend): a course's lesson list from its data. The class
// counts as subscribed for a member; each answer gives the lessons' media a fresh play token.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CourseApi {

    private final State s;

    CourseApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("v1/class/article_list", this::articleList);
    }

    private Reply articleList(Call call) {
        String classId = call.need("class_id");
        JsonObject course = null;
        for (JsonElement e : State.array(s.seed, "courses")) {
            if (classId.equals(State.string(e.getAsJsonObject(), "id", ""))) course = e.getAsJsonObject();
        }
        if (course == null) {
            throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "课程不存在");
        }
        State.User u = call.user();
        JsonObject cls = new JsonObject();
        cls.addProperty("id", classId);
        cls.addProperty("name", State.string(course, "name", ""));
        cls.addProperty("square_img", s.fileUrl(State.string(course, "square_img", "")));
        cls.addProperty("is_subscribe", u != null && s.isVip(u) ? 1 : 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(course, "lessons")) {
            JsonObject l = e.getAsJsonObject();
            boolean audio = l.has("audio");
            JsonObject media = new JsonObject();
            media.addProperty("token", State.randomHex(16));
            media.addProperty("token_version", 1);
            media.addProperty("dd_media_id", State.string(l, "id", ""));
            media.addProperty("cover_img", cls.get("square_img").getAsString());
            media.addProperty("duration", l.get("duration").getAsInt());
            media.addProperty("listen_progress", 0);
            if (audio) {
                media.addProperty("mp3_play_url", s.fileUrl(State.string(l, "audio", "")));
            } else {
                JsonObject video = l.getAsJsonObject("video");
                for (String q : video.keySet()) media.addProperty("bitrate_" + q, s.fileUrl(video.get(q).getAsString()));
                media.addProperty("caption", "");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", State.string(l, "id", ""));
            a.addProperty("class_id", classId);
            a.addProperty("product_type", State.string(course, "product_type", ""));
            a.addProperty("type", audio ? 1 : 2);
            a.addProperty("title", State.string(l, "title", ""));
            a.add(audio ? "audio" : "video", media);
            list.add(a);
        }
        JsonObject c = new JsonObject();
        c.add("class", cls);
        c.add("article_list", list);
        return Reply.ok(c);
    }
}
