// Part of the local backend stand-in (see Backend): feed paths. Posts and comments created here are
// the ones listed; a comment counts on its post.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedApi {

    private final State s;

    FeedApi(State state) {
        s = state;
    }

    void register(Backend b) {
        b.route("b-school/feed/v2/posts/list", this::list);
        b.route("b-school/feed/v1/tags/list", this::tags);
        b.route("b-school/feed/v1/post/create", this::createPost);
        b.route("b-school/feed/v1/comment/create", this::createComment);
    }

    static JsonObject newPost(State s, State.User author, String title, String contents, int types, JsonArray images,
                              JsonArray tags, JsonArray videos, JsonArray files, JsonObject source, String questionId,
                              long created) {
        JsonObject p = new JsonObject();
        p.addProperty("post_id", s.nextPostId());
        p.addProperty("title", title);
        p.addProperty("contents", contents);
        p.addProperty("types", types);
        p.addProperty("created", created);
        p.addProperty("created_unix_nano", String.valueOf(created * 1_000_000_000L));
        p.addProperty("latest_reply_time", created);
        p.addProperty("creator", author == null ? 0 : author.id);
        p.add("owner", author == null ? new JsonObject() : s.owner(author));
        p.add("images", images);
        p.add("tags", tags);
        p.add("videos", videos);
        p.add("files", files);
        p.add("associated_source", source == null ? new JsonObject() : source);
        p.addProperty("question_id", questionId);
        p.addProperty("question_title", "");
        p.addProperty("praise_count", 0);
        p.addProperty("comments_count", 0);
        p.addProperty("already_liked", false);
        p.add("hot_comment_list", new JsonArray());
        p.add("praise_list", new JsonArray());
        p.add("praise_user_list", new JsonArray());
        p.addProperty("ip_addr", "");
        p.addProperty("is_selected", false);
        p.addProperty("is_official", false);
        p.addProperty("score", source != null && source.has("score") ? source.get("score").getAsInt() : 0);
        return p;
    }

    /** tab 1: newest first; tab 2 (recommended): most praised, then most commented, then newest. */
    private Reply list(Call call) {
        int tab = (int) call.num("tab_id", 1);
        int page = (int) Math.max(1, call.num("page", 1));
        int size = (int) Math.max(1, call.num("page_size", 20));
        List<JsonObject> all;
        synchronized (s) {
            all = new ArrayList<>(s.posts);
        }
        Comparator<JsonObject> newest = Comparator.comparingLong(p -> -p.get("created").getAsLong());
        if (tab == 2) {
            all.sort(Comparator.<JsonObject>comparingInt(p -> -p.get("praise_count").getAsInt())
                    .thenComparingInt(p -> -p.get("comments_count").getAsInt()).thenComparing(newest));
        } else {
            all.sort(newest.thenComparingLong(p -> -Long.parseLong(p.get("post_id").getAsString())));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        c.addProperty("page", page);
        c.addProperty("page_size", size);
        c.addProperty("total", all.size());
        return Reply.ok(c);
    }

    private Reply tags(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(s.seed, "tags")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!t.has("show")) t.addProperty("show", 1);
            t.addProperty("selected", false);
            list.add(t);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return Reply.ok(c);
    }

    private Reply createPost(Call call) {
        State.User u = call.needUser();
        String title = call.str("title");
        String contents = call.str("contents");
        if (contents.trim().isEmpty() && title.trim().isEmpty()) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "内容不能为空");
        }
        JsonArray images = call.arr("images");
        JsonArray tags = new JsonArray();
        for (JsonElement t : call.arr("tags")) {
            try {
                tags.add(Integer.parseInt(t.getAsString()));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "标签不存在");
            }
        }
        JsonArray videos = call.arr("videos");
        for (JsonElement v : videos) {
            String id = v.isJsonObject() ? State.string(v.getAsJsonObject(), "video_id", "") : "";
            synchronized (s) {
                if (!s.mediaObjects.containsKey(id)) {
                    throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "视频不存在");
                }
            }
        }
        JsonObject source = call.has("associated_source") ? call.obj("associated_source") : null;
        int types = (int) call.num("types", 2);
        JsonObject post = newPost(s, u, title, contents, types, images, tags, videos, call.arr("files"), source,
                call.str("question_id"), State.now());
        if (call.has("is_anonymous")) {
            post.addProperty("is_anonymous", call.bool("is_anonymous"));
        }
        synchronized (s) {
            s.posts.add(post);
        }
        return Reply.ok(post.deepCopy());
    }

    private Reply createComment(Call call) {
        State.User u = call.needUser();
        String postId = call.need("post_id");
        String contents = call.str("contents");
        JsonArray images = call.arr("images");
        if (contents.trim().isEmpty() && images.isEmpty()) {
            throw new Backend.ApiError(Backend.ApiError.BAD_PARAM, "评论不能为空");
        }
        String replyId = call.str("reply_comment_id");
        String parentId = call.str("parent_comment_id");
        JsonObject comment;
        synchronized (s) {
            JsonObject post = s.post(postId);
            if (post == null) {
                throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "帖子不存在");
            }
            JsonObject replied = replyId.isEmpty() || "0".equals(replyId) ? null : s.comment(replyId);
            if (replied == null && !replyId.isEmpty() && !"0".equals(replyId)) {
                throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "评论不存在");
            }
            if (replied != null && parentId.isEmpty()) {
                parentId = replied.get("parent_comment_id").getAsString().isEmpty()
                        || "0".equals(replied.get("parent_comment_id").getAsString())
                        ? replyId : replied.get("parent_comment_id").getAsString();
            }
            JsonObject parent = parentId.isEmpty() || "0".equals(parentId) ? null : s.comment(parentId);
            if (parent == null && !parentId.isEmpty() && !"0".equals(parentId)) {
                throw new Backend.ApiError(Backend.ApiError.NOT_FOUND, "评论不存在");
            }
            long now = State.now();
            comment = new JsonObject();
            comment.addProperty("comment_id", s.nextCommentId());
            comment.addProperty("post_id", postId);
            comment.addProperty("contents", contents);
            comment.add("images", images);
            comment.addProperty("created", now);
            comment.addProperty("creator", u.id);
            comment.add("owner", s.owner(u));
            comment.addProperty("level", parent == null ? 1 : 2);
            comment.addProperty("reply_comment_id", replied == null ? "" : replyId);
            comment.addProperty("parent_comment_id", parent == null ? "" : parentId);
            comment.add("be_commented", replied == null ? new JsonObject() : replied.getAsJsonObject("owner").deepCopy());
            comment.addProperty("praise_count", 0);
            comment.addProperty("already_liked", false);
            comment.addProperty("is_selected", false);
            comment.add("child_comments", new JsonArray());
            comment.addProperty("child_comments_total", 0);
            comment.addProperty("is_comment", parent == null);
            s.comments.add(comment);
            if (parent != null) {
                parent.addProperty("child_comments_total", parent.get("child_comments_total").getAsInt() + 1);
                parent.getAsJsonArray("child_comments").add(comment.deepCopy());
            }
            post.addProperty("comments_count", post.get("comments_count").getAsInt() + 1);
            post.addProperty("latest_reply_time", now);
        }
        return Reply.ok(comment.deepCopy());
    }
}
