/*
 * Every entry point ends in reportEventWithModel. That method packs the content id, model, module,
 * position and args into one JSON object and tracks it under the event name. It flushes the
 * analytics queue only when the flushType it receives is 1.
 */
package cn.lannenia.weather.statistics;

import android.content.Context;

import org.json.JSONObject;

import cn.lannenia.analytics.Analytics;
import cn.ralvitor.logger.Logger;

/**
 * Hands one event to the app's analytics, with the same arguments as the tracking layouts send.
 * flushType 1 (and every direct event) sends the queue at once.
 */
public class StatisticsReporter {

    public static void reportEvent(Context context, String name, long contentId, int md, int flushType, String position, String args) {
        reportEventWithModel(context, name, contentId, md, flushType, position, args, "");
    }

    public static void reportEventDirect(Context context, String name, long contentId, int md, int flushType, String position, String args) {
        // The caller's flushType is ignored here: 1 is always passed, so each direct event is
        // flushed at once.
        reportEventWithModel(context, name, contentId, md, 1, position, args, "");
    }

    public static void reportPageEvent(Context context, String name, long contentId, int md, int flushType, String position, String args) {
        reportEventWithModel(context, name, contentId, md, flushType, position, args, "");
    }

    public static void reportEventWithModel(Context context, String name, long contentId, int md, int flushType, String position,
                                            String args, String contentModel) {
        try {
            JSONObject argObj = new JSONObject();
            argObj.put("content_id", contentId);
            // Concatenating with "" turns a null model into the text "null", so the key is kept
            // instead of being dropped.
            argObj.put("content_model", "" + contentModel);
            // module is stored as text (md 3 becomes "3"), while content_id stays a number.
            argObj.put("module", "" + md);
            argObj.put("position", position);
            argObj.put("args", args);
            Analytics.with(context).track(name, argObj);
            if (flushType == 1) {
                Analytics.with(context).flush();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
