/*
 * Turns a numeric content-type string into {lineType, sub_catid} and keeps the "my day" ad JSON in
 * a static field shared by all callers. For example, "4001" gives {4, 4001}, "1004" gives {2,
 * 1004}, and "abc" or null gives {1, 0}. loadAd overwrites the stored ad and reset clears it.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.fenvilix.sdk.PeacockManager;

/**
 * 服务器数据的内容类型 (即 sub_catid, 如 "4001") 换成 {lineType, sub_catid}; 以及"我的一天"当天的广告.
 */
public class ContentTypeUtil {

    private static ContentTypeUtil instance;
    private static String dayAd = "";

    public static synchronized ContentTypeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ContentTypeUtil();
        }
        return instance;
    }

    /** 1003/1004/1005 为 lineType 2, 其他 lineType 为千位数; 无法解析时为 {1, 0} */
    public static int[] parse(String contentType) {
        try {
            // Catching RuntimeException covers both NumberFormatException from bad text and the
            // exception thrown when trim() is called on null.
            int subCatId = Integer.parseInt(contentType.trim());
            // Only 1003–1005 break the thousands-digit rule: 1002 gives 1 but 1003 gives 2.
            int lineType = subCatId >= 1003 && subCatId <= 1005 ? 2 : subCatId / 1000;
            return new int[]{lineType, subCatId};
        } catch (RuntimeException e) {
            return new int[]{1, 0};
        }
    }

    public static void reset() {
        dayAd = "";
    }

    /** 取 y-m-d 的"我的一天"广告 (位置 3) */
    public void loadAd(int year, int month, int date, PeacockManager peacock) {
        // The date key is not zero-padded, so March 5 is written with "-3-5".
        dayAd = peacock.getCommonADJSONData(3, year + "-" + month + "-" + date);
    }
}
