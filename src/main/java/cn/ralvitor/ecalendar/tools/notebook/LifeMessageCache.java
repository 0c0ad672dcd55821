/*
 * Turns the JSON text of a community message list into a LifeMessageListsBean, one LifeMessageBean
 * per entry with its time already formatted for display. The class keeps no state, so the single
 * shared instance can serve every caller. Any text that is empty or not shaped as expected gives
 * null rather than a partial list.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;

/** Reads a community message list (the server's answer, also kept as the offline copy). */
public class LifeMessageCache {
    private static final LifeMessageCache instance = new LifeMessageCache();

    public static LifeMessageCache getInstance() {
        return instance;
    }

    /** The list in json ({data: {list, has_more}}), or null when json holds none. */
    public LifeMessageListsBean load(String json) {
        // Null or empty text means there is nothing stored yet, so there is nothing to parse.
        if (TextUtils.isEmpty(json)) return null;
        try {
            // A missing "data" object or "list" array throws here and ends up in the catch below
            // as null.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            LifeMessageListsBean bean = new LifeMessageListsBean();
            // Only the value 1 counts as more; a missing field reads as 0 and so means no more.
            bean.hasMore = data.optInt("has_more") == 1;
            // The format is made per call, because SimpleDateFormat is not thread-safe to share.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                LifeMessageBean m = new LifeMessageBean();
                // The opt getters give 0 or "" for missing fields, so one incomplete entry does
                // not fail the whole list.
                m.msgId = o.optLong("id");
                m.postId = o.optLong("post_id");
                m.commentId = o.optLong("comment_id");
                m.msg_type = o.optInt("type");
                m.msg_status = o.optInt("status");
                m.avatar = o.optString("avatar");
                m.nick = o.optString("nick");
                m.comment = o.optString("comment");
                m.toast = o.optString("toast");
                m.toComment = o.optString("to_comment");
                m.toCommentNick = o.optString("to_comment_nick");
                m.postSummary = o.optString("post_summary");
                m.coverUrl = o.optString("cover");
                m.create_time = o.optLong("create_time");
                // create_time is read as milliseconds since the epoch, so 0 shows as the epoch's
                // date and time.
                m.timeStr = format.format(new Date(m.create_time));
                bean.lifeMessageBeans.add(m);
                // After the loop lastId holds the id of the final entry; an empty list leaves it
                // as the bean's default.
                bean.lastId = String.valueOf(m.msgId);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
