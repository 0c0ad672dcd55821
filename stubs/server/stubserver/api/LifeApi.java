// Stands in for the community ("life") server (see StubServer), keeping posts, comments and messages in
// memory. v1/publish stores a post (forum_id, uid, nick, content, city); v1/threads?forum_id=N[&uid=U]
// lists the stored posts of forum N (0: all), newest first; v1/thread?tid= answers one post, and
// v1/thread/delete drops one of the user's;
// v1/comments?tid= its comments; v1/comment stores one (tid, uid, nick, content, reply_id) and leaves a
// message for the post's author (type 1) or the replied comment's author (type 6); v1/vote (tid, uid,
// type like|unlike) toggles a vote, v1/comment/vote?id= a comment's like; v1/report and v1/share count
// a report or share of a post; v1/messages?uid= lists the user's messages, newest first, and
// v1/messages/read|delete|clear marks them read or drops one (id) or all; v1/my_comments?uid= lists
// the comments the user wrote, v1/comment/delete?id= drops one of them.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ApiHandler;

public class LifeApi extends ApiHandler {
    private static final List<JsonObject> POSTS = new ArrayList<>();
    private static final List<JsonObject> COMMENTS = new ArrayList<>();
    private static final List<JsonObject> MESSAGES = new ArrayList<>();

    @Override
    public String area() {
        return "life";
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> list, String id) throws Failure {
        for (JsonObject o : list) {
            if (stringOf(o, "id").equals(id)) return o;
        }
        throw new Failure("6004", "no such id: " + id);
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("has_more", 0);
        return out;
    }

    private static void message(String toUid, int type, JsonObject post, JsonObject from, String text, String toText) {
        if (toUid.isEmpty() || toUid.equals(stringOf(from, "uid"))) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", MESSAGES.size() + 1);
        m.addProperty("uid", toUid);
        m.addProperty("type", type);
        m.addProperty("status", 1);
        m.addProperty("post_id", post.get("id").getAsInt());
        m.addProperty("comment_id", from.has("id") ? from.get("id").getAsInt() : 0);
        m.addProperty("nick", stringOf(from, "nick"));
        m.addProperty("comment", text);
        m.addProperty("to_comment", toText);
        m.addProperty("post_summary", stringOf(post, "content"));
        m.addProperty("create_time", System.currentTimeMillis());
        MESSAGES.add(0, m);
    }

    private static JsonObject detail(JsonObject p, String uid) {
        JsonObject d = p.deepCopy();
        d.addProperty("type", "PHOTO");
        JsonObject user = new JsonObject();
        user.addProperty("uid", stringOf(p, "uid"));
        user.addProperty("nick", stringOf(p, "nick"));
        d.add("user", user);
        JsonObject stats = new JsonObject();
        stats.addProperty("like", p.getAsJsonArray("likes").size());
        stats.addProperty("unlike", p.getAsJsonArray("unlikes").size());
        stats.addProperty("comments", p.get("comment_count").getAsInt());
        stats.addProperty("share", p.has("share_count") ? p.get("share_count").getAsInt() : 0);
        d.add("stats", stats);
        d.addProperty("is_like", p.getAsJsonArray("likes").toString().contains("\"" + uid + "\"") ? 1 : 0);
        d.addProperty("is_unlike", p.getAsJsonArray("unlikes").toString().contains("\"" + uid + "\"") ? 1 : 0);
        d.addProperty("is_my_post", !uid.isEmpty() && uid.equals(stringOf(p, "uid")) ? 1 : 0);
        return d;
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        int forum = Integer.parseInt(q.getOrDefault("forum_id", "0"));
        String uid = q.getOrDefault("uid", "");
        synchronized (POSTS) {
            switch (path) {
                case "v1/publish": {
                    if (q.getOrDefault("content", "").isEmpty()) throw new Failure("6001", "empty content");
                    JsonObject p = new JsonObject();
                    p.addProperty("id", POSTS.size() + 1);
                    p.addProperty("forum_id", forum);
                    p.addProperty("uid", uid);
                    p.addProperty("nick", q.getOrDefault("nick", ""));
                    p.addProperty("content", q.get("content"));
                    p.addProperty("city", q.getOrDefault("city", ""));
                    p.addProperty("is_feedback", Integer.parseInt(q.getOrDefault("is_feedback", "0")));
                    p.addProperty("create_time", System.currentTimeMillis());
                    p.addProperty("like_count", 0);
                    p.addProperty("comment_count", 0);
                    p.add("likes", new JsonArray());
                    p.add("unlikes", new JsonArray());
                    POSTS.add(0, p);
                    return ok(p);
                }
                case "v1/threads": {
                    JsonArray list = new JsonArray();
                    for (JsonObject p : POSTS) {
                        if ((forum == 0 || p.get("forum_id").getAsInt() == forum) && (uid.isEmpty() || uid.equals(stringOf(p, "uid")))) {
                            list.add(p);
                        }
                    }
                    return ok(listOf(list));
                }
                case "v1/thread/delete": {
                    JsonObject p = find(POSTS, q.getOrDefault("tid", ""));
                    if (!uid.equals(stringOf(p, "uid"))) throw new Failure("6003", "not your post");
                    POSTS.remove(p);
                    return ok(new JsonObject());
                }
                case "v1/thread":
                    return ok(detail(find(POSTS, q.getOrDefault("tid", "")), uid));
                case "v1/comments": {
                    JsonArray list = new JsonArray();
                    for (JsonObject c : COMMENTS) {
                        if (!stringOf(c, "tid").equals(q.getOrDefault("tid", ""))) continue;
                        JsonObject r = c.deepCopy();
                        r.addProperty("like_count", c.getAsJsonArray("likes").size());
                        r.addProperty("is_like", c.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(uid)) ? 1 : 0);
                        r.remove("likes");
                        list.add(r);
                    }
                    return ok(listOf(list));
                }
                case "v1/comment": {
                    if (q.getOrDefault("content", "").isEmpty()) throw new Failure("6001", "empty content");
                    JsonObject post = find(POSTS, q.getOrDefault("tid", ""));
                    JsonObject c = new JsonObject();
                    c.addProperty("id", COMMENTS.size() + 1);
                    c.addProperty("tid", stringOf(post, "id"));
                    c.addProperty("uid", uid);
                    c.addProperty("nick", q.getOrDefault("nick", ""));
                    c.addProperty("content", q.get("content"));
                    c.addProperty("create_time", System.currentTimeMillis());
                    c.add("likes", new JsonArray());
                    String replyId = q.getOrDefault("reply_id", "0");
                    JsonObject replied = replyId.isEmpty() || "0".equals(replyId) ? null : find(COMMENTS, replyId);
                    if (replied != null) {
                        c.addProperty("reply_id", replied.get("id").getAsInt());
                        c.addProperty("reply_nick", stringOf(replied, "nick"));
                        c.addProperty("reply_content", stringOf(replied, "content"));
                        message(stringOf(replied, "uid"), 6, post, c, q.get("content"), stringOf(replied, "content"));
                    } else {
                        message(stringOf(post, "uid"), 1, post, c, q.get("content"), "");
                    }
                    COMMENTS.add(c);
                    post.addProperty("comment_count", post.get("comment_count").getAsInt() + 1);
                    return ok(c);
                }
                case "v1/comment/delete": {
                    JsonObject c = find(COMMENTS, q.getOrDefault("id", ""));
                    if (!uid.equals(stringOf(c, "uid"))) throw new Failure("6003", "not your comment");
                    COMMENTS.remove(c);
                    JsonObject post = find(POSTS, stringOf(c, "tid"));
                    post.addProperty("comment_count", post.get("comment_count").getAsInt() - 1);
                    return ok(new JsonObject());
                }
                case "v1/comment/vote": {
                    JsonObject c = find(COMMENTS, q.getOrDefault("id", ""));
                    JsonArray likes = c.getAsJsonArray("likes");
                    if (!likes.remove(new com.google.gson.JsonPrimitive(uid))) likes.add(uid);
                    JsonObject r = new JsonObject();
                    r.addProperty("like_count", likes.size());
                    r.addProperty("is_like", likes.contains(new com.google.gson.JsonPrimitive(uid)) ? 1 : 0);
                    return ok(r);
                }
                case "v1/report":
                case "v1/share": {
                    JsonObject p = find(POSTS, q.getOrDefault("tid", ""));
                    String key = path.substring(3) + "_count";
                    p.addProperty(key, (p.has(key) ? p.get(key).getAsInt() : 0) + 1);
                    return ok(new JsonObject());
                }
                case "v1/vote": {
                    JsonObject post = find(POSTS, q.getOrDefault("tid", ""));
                    boolean like = "like".equals(q.get("type"));
                    JsonArray votes = post.getAsJsonArray(like ? "likes" : "unlikes");
                    boolean removed = false;
                    for (int i = 0; i < votes.size(); i++) {
                        if (votes.get(i).getAsString().equals(uid)) {
                            votes.remove(i);
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        votes.add(uid);
                        if (like) message(stringOf(post, "uid"), 2, post, new JsonObject(), "", "");
                    }
                    post.addProperty("like_count", post.getAsJsonArray("likes").size());
                    return ok(detail(post, uid));
                }
                case "v1/messages":
                case "v1/my_comments": {
                    boolean mine = path.equals("v1/my_comments");
                    JsonArray list = new JsonArray();
                    List<JsonObject> source = new ArrayList<>(mine ? COMMENTS : MESSAGES);
                    if (mine) java.util.Collections.reverse(source);
                    for (JsonObject m : source) {
                        if (!uid.equals(stringOf(m, "uid"))) continue;
                        if (!mine) {
                            list.add(m);
                            continue;
                        }
                        JsonObject r = new JsonObject();
                        r.addProperty("id", m.get("id").getAsInt());
                        r.addProperty("post_id", m.get("tid").getAsInt());
                        r.addProperty("nick", stringOf(m, "nick"));
                        r.addProperty("comment", stringOf(m, "content"));
                        r.addProperty("to_comment", stringOf(m, "reply_content"));
                        r.addProperty("to_comment_nick", stringOf(m, "reply_nick"));
                        r.addProperty("post_summary", stringOf(find(POSTS, stringOf(m, "tid")), "content"));
                        r.addProperty("create_time", m.get("create_time").getAsLong());
                        list.add(r);
                    }
                    return ok(listOf(list));
                }
                case "v1/messages/read":
                case "v1/messages/delete":
                case "v1/messages/clear": {
                    String id = q.getOrDefault("id", "");
                    for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                        JsonObject m = MESSAGES.get(i);
                        if (!uid.equals(stringOf(m, "uid")) || (!id.isEmpty() && !id.equals(stringOf(m, "id")))) continue;
                        if (path.endsWith("read")) m.addProperty("status", 2);
                        else MESSAGES.remove(i);
                    }
                    return ok(new JsonObject());
                }
                default:
                    throw new Failure("404", "no such path: " + path);
            }
        }
    }
}
