/*
 * Turns user actions into StatisticsReporter calls. Each method picks an event name and one of
 * four entry points: reportEvent, reportEventWithModel, reportEventDirect or reportPageEvent.
 * Activity overloads also drop the event once the activity is finishing, while Context overloads
 * only check for null. The short overloads fill the missing position, args or contentModel with
 * empty strings and delegate to a fuller sibling, so those groups keep their guards in one place.
 * toJsonPair sends nothing; it builds the one-pair JSON text that callers pass as argContent.
 */
package cn.lannenia.weather.statistics;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.EventType;
import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.utils.StringUtils;

import org.json.JSONObject;

/**
 * Static reporting entry points. Every method drops the event while CityManager.isReady
 * is false, and flushType is always passed as 0.
 */
public class EventReporter {

    /**
     * Sends the literal name "action" through reportEvent with empty position and args.
     */
    public static void reportAction(Activity activity, long contentId, int md) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "action", contentId, md, 0, "", "");
            }
        }
    }

    /**
     * Same as reportAction, except argContent fills the args slot, for example a string made by
     * toJsonPair.
     */
    public static void reportActionWithArg(Activity activity, long contentId, int md, String argContent) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "action", contentId, md, 0, "", argContent);
            }
        }
    }

    /**
     * Returns a one-member JSON object as text, e.g. toJsonPair("from", "home") gives
     * {"from":"home"}. If either part is empty by StringUtils.isEmpty, or put throws, the result
     * is "" rather than null, so callers can pass it straight on as args.
     */
    public static String toJsonPair(String key, String value) {
        try {
            if (!StringUtils.isEmpty(key)
                    && !StringUtils.isEmpty(value)) {
                JSONObject objData = new JSONObject();
                objData.put(key, value);
                return objData.toString();
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
        return "";
    }

    public static void reportClickSimple(Context context, long contentId, int md) {
        reportClickFull(context, contentId, md, "", "", "");
    }

    /**
     * Despite the parameter name, argContent goes into the args slot and position stays empty.
     */
    public static void reportClickWithPosition(Context context, long contentId, int md, String argContent) {
        reportClickFull(context, contentId, md, "", argContent, "");
    }

    /**
     * Shared end point for the click helpers above; it is the only click path that goes through
     * reportEventWithModel.
     */
    public static void reportClickFull(Context context, long contentId, int md, String position, String args, String contentModel) {
        if (context != null) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEventWithModel(context, EventType.CLICK.getValue(), contentId, md, 0, position, args, contentModel);
            }
        }
    }

    /**
     * Uses the same click event name as reportClickFull but goes through reportEventDirect, with
     * no position, args or content model.
     */
    public static void reportClickDirect(Context context, long contentId, int md) {
        if (context != null) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEventDirect(context, EventType.CLICK.getValue(), contentId, md, 0, "", "");
            }
        }
    }

    /**
     * The only method here that uses reportPageEvent; the "p_" page events below go through plain
     * reportEvent.
     */
    public static void reportPageViewStart(Activity activity, long contentId, int md) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportPageEvent(activity, EventType.PAGE_VIEW_START.getValue(), contentId, md, 0, "", "");
            }
        }
    }

    public static void reportPageClick(Activity activity, long contentId, int md) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "p_click", contentId, md, 0, "", "");
            }
        }
    }

    public static void reportPageShare(Activity activity, long contentId, int md, String argContent) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "p_share", contentId, md, 0, "", argContent);
            }
        }
    }

    public static void reportPageView(Activity activity, long contentId, int md) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "p_view", contentId, md, 0, "", "");
            }
        }
    }

    /**
     * eventName is passed through as given, so whatever string the caller supplies becomes the
     * event name.
     */
    public static void reportCustom(Context context, String eventName, long contentId, int md) {
        reportCustomWithArg(context, eventName, contentId, md, "");
    }

    public static void reportCustomWithArg(Context context, String eventName, long contentId, int md, String argContent) {
        if (context != null) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(context, eventName, contentId, md, 0, "", argContent);
            }
        }
    }

    /**
     * Differs from reportPageShare in both the event name ("share" vs "p_share") and in carrying a
     * position as well as args.
     */
    public static void reportShare(Activity activity, long contentId, int md, String position, String args) {
        if (activity != null && !activity.isFinishing()) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(activity, "share", contentId, md, 0, position, args);
            }
        }
    }

    public static void reportView(Context context, long contentId, int md) {
        reportViewFull(context, contentId, md, "", "");
    }

    public static void reportViewWithArg(Context context, long contentId, int md, String argContent) {
        reportViewFull(context, contentId, md, "", argContent);
    }

    /**
     * Shared end point for reportView and reportViewWithArg, using reportEvent, whereas
     * reportViewDirect uses reportEventDirect.
     */
    public static void reportViewFull(Context context, long contentId, int md, String position, String args) {
        if (context != null) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEvent(context, EventType.VIEW.getValue(), contentId, md, 0, position, args);
            }
        }
    }

    public static void reportViewDirect(Context context, long contentId, int md) {
        if (context != null) {
            if (CityManager.isReady) {
                StatisticsReporter.reportEventDirect(context, EventType.VIEW.getValue(), contentId, md, 0, "", "");
            }
        }
    }
}
