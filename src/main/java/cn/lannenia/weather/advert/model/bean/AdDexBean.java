/*
 * Describes one ad sent by the server and reads extra settings out of its extJson text when asked.
 * getTargetAdInfoBean and getBackupAdInfoBean each parse extJson again and build an AdInfo for the
 * main or the fallback ad source. They return null when a needed key is missing or the JSON is
 * malformed. jumpInstallPkg uses the same JSON to open an app that is already installed through
 * its wake-up link. Nothing parsed is cached, so every call repeats the parse.
 */
package cn.lannenia.weather.advert.model.bean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.support.AppUtil;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class AdDexBean {
    /**
     * 广告id
     */
    public long id;
    /**
     * 接入方code
     */
    public String sdk_type;
    /**
     * 广告类型
     */
    public String key;
    public String category;
    /**
     * 标题
     */
    public String title;
    public String banner;
    /**
     * 跳转地址
     */
    public String actionUrl;
    /**
     * 图标
     */
    public String icon;
    /**
     * 扩展
     */
    public String extJson;
    /**
     * 广告形状
     */
    public String shape;
    /**
     * 广告形状
     */
    public String shapeJson;
    /**
     * 是否为主播广告
     */
    public int is_anchor;
    public String keyName;
    /**
     * 开屏广告索引
     */
    public int splashIndex;
    /**
     * 有效期开始时间
     */
    public long startTime;
    /**
     * 有效期结束时间
     */
    public long stopTime;
    /**
     * 每日展示次数
     */
    public int limitView;
    /**
     * 限制时间间隔
     */
    public long limitHour;
    /**
     * 广告延时加载时长
     */
    public long delayTime;
    /**
     * 排序编号
     */
    public int order;
    /**
     * 回调数据
     */
    public String callbackData;
    /**
     * dsp平台下载链接
     */
    public String dspDownload;

    /**
     * An ad counts as DSP only when key is exactly "dsp"; category and sdk_type play no part.
     */
    public boolean isDspAd() {
        return StringUtils.isEqual(key, "dsp");
    }

    public AdInfo getTargetAdInfoBean() {
        try {
            // Both the source code in sdk_type and the JSON are required; without either there is
            // nothing to build.
            if (StringUtils.isEmpty(sdk_type) || StringUtils.isEmpty(extJson)) {
                return null;
            }
            JSONObject extJsonObject = new JSONObject(extJson);
            String adId = extJsonObject.optString("adId");
            // The AdInfo pairs this ad's id with sdk_type and the adId from JSON: extJson
            // {"adId":"42"} with sdk_type "gdt" gives AdInfo(id, "gdt", "42"), while a missing or
            // empty adId falls through to null.
            if (!StringUtils.isEmpty(adId)) {
                return new AdInfo(id, sdk_type, adId);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    public AdInfo getBackupAdInfoBean() {
        try {
            if (StringUtils.isEmpty(extJson)) {
                return null;
            }
            JSONObject extJsonObject = new JSONObject(extJson);
            String backupSdk = extJsonObject.optString("backupSdk");
            String backupAdId = extJsonObject.optString("backupAdId");
            // Unlike the main ad, the source comes from the JSON key backupSdk rather than
            // sdk_type, and both it and backupAdId must be non-empty.
            if (!StringUtils.isEmpty(backupSdk) && !StringUtils.isEmpty(backupAdId)) {
                return new AdInfo(id, backupSdk, backupAdId);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    public boolean jumpInstallPkg(Context context) {
        try {
            if (StringUtils.isEmpty(extJson)) {
                return false;
            }
            JSONObject extJsonObject = new JSONObject(extJson);
            String pkg = extJsonObject.optString("pkg");
            String wakeUpLink = extJsonObject.optString("wake_up_link");
            // The wake-up link is tried only when pkg names an installed app; an empty pkg or
            // link, or an absent app, returns false.
            if (!StringUtils.isEmpty(pkg) && !StringUtils.isEmpty(wakeUpLink) && AppUtil.isAppInstalled(context, pkg)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(wakeUpLink));
                List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                // If no activity can handle the link, false is returned before startActivity is
                // tried.
                if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                    return false;
                }
                // NEW_TASK is needed because context need not be an Activity, and starting an
                // activity from a non-Activity context requires that flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // true means the other app was actually started; every other path, including
                // exceptions, yields false.
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return false;
        }
    }
}
