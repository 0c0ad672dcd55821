/*
 * Describes one background item. Six descriptive fields travel as JSON, while local paths, display
 * colors, flags and a decoded Bitmap exist only in memory. beanToString and stringToBean use the
 * same six keys, so those fields round-trip; callers must set the rest. recycleBitmap frees the
 * image held in bmp.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class BgDetailBean {
    public String bgid = "";
    public String iconUrl = "";
    public String title = "";
    public String backgroundUrl = "";
    public String downloadNum = "";
    public String size = "";
    public int position = 0;
    public String bgDir = "";
    public String localLogoPath = "";
    public String localBackgroundPath = "";
    public boolean isFromNet = false;
    public boolean isSystem = false;
    public String sys_name = "";
    public String color_text = "";
    public String color_icon = "";
    public int color_bg;
    public int sys_iconId = 0;
    /**
     * Owned by this bean; recycleBitmap frees its pixels but leaves the reference in place.
     */
    public Bitmap bmp;
    public boolean isDownloading = false;

    public BgDetailBean() {
    }

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            // The id travels under the key "themid", not "bgid", and stringToBean reads the same
            // key.
            obj.put("themid", bgid);
            obj.put("iconUrl", iconUrl);
            obj.put("title", title);
            obj.put("backgroundUrl", backgroundUrl);
            obj.put("downloadNum", downloadNum);
            obj.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void recycleBitmap() {
        // The reference stays set after recycling, so skipping an already recycled bitmap lets
        // this be called more than once.
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
    }

    /**
     * Null or empty input returns at once. Keys are read with getString, so a missing key stops
     * the parse there: fields before it take new values and fields after it keep their old ones.
     */
    public void stringToBean(String str) {
        if (str == null)
            return;
        if (str.equals(""))
            return;
        try {
            JSONObject obj = new JSONObject(str);
            bgid = obj.getString("themid");
            iconUrl = obj.getString("iconUrl");
            title = obj.getString("title");
            backgroundUrl = obj.getString("backgroundUrl");
            downloadNum = obj.getString("downloadNum");
            size = obj.getString("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
