/*
 * Gets the ad for a screen slot from the ad SDK as JSON, keeps the parsed object per slot in a
 * static map, and shows or hides an image view depending on the ad's imgUrl. It also reports
 * clicks and impressions using the stored entry. loadAdImage and its two alias methods all go
 * through initAd, so the stored entry is refreshed each time an image is bound. The reporting
 * methods only read the map and report nothing until initAd has stored an ad for that slot.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import cn.fenvilix.sdk.PeacockManager;
import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * 提醒页上的广告位: 向广告 SDK 取该位置的广告 ({"id", "imgUrl"}), 有就显示图片并在点击时上报, 没有就把位置藏起来.
 */
public class AdManager {

    /**
     * Shared by every instance and cleared only by reset(); keyed by slot number.
     */
    private static final SparseArray<JSONObject> ads = new SparseArray<>();
    private static AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public static void reset() {
        ads.clear();
    }

    /** 取位置 slot 的广告并缓存, 没有广告时为 null */
    public JSONObject initAd(PeacockManager peacock, int slot) {
        String json = peacock.getCommonADJSONData(slot, "");
        JSONObject ad = null;
        try {
            ad = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (JSONException e) {
            CalendarUtils.log("AdManager: " + e);
        }
        // Dropping the slot when the reply is empty or cannot be parsed keeps an older ad from
        // being reported later.
        if (ad == null) ads.remove(slot);
        else ads.put(slot, ad);
        return ad;
    }

    public void loadAdImage(ETNetworkImageView view, int slot) {
        JSONObject ad = initAd(PeacockManager.getInstance(context, AppConstants.PEACOCK_APP_KEY), slot);
        // A missing imgUrl gives an empty string, which hides the view the same way as having no
        // ad at all.
        String url = ad == null ? "" : ad.optString("imgUrl");
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) view.loadImage(url, 0);
    }

    public void loadImage(ETNetworkImageView view, int slot) {
        loadAdImage(view, slot);
    }

    public void bindAdImage(ETNetworkImageView view, int slot) {
        loadAdImage(view, slot);
    }

    /** 点击上报 (action 1); 没有广告时什么也不做 */
    public void onAdClick(PeacockManager peacock, int slot) {
        JSONObject ad = ads.get(slot);
        if (ad != null) peacock.addAdUGCToDB(context, ad.optLong("id"), 1);
    }

    /** 提醒页的广告位为 4 */
    public void showAd(PeacockManager peacock) {
        onAdClick(peacock, 4);
    }

    /** 展示上报 (action 0) */
    public void onAdMessage(PeacockManager peacock) {
        JSONObject ad = ads.get(4);
        if (ad != null) peacock.addAdUGCToDB(context, ad.optLong("id"), 0);
    }
}
