package cn.ralvitor.ecalendar.common.appinfo;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import cn.lannenia.wlweather.common.ManifestUtils;
import cn.lannenia.wlweather.utils.StringUtils;

/** Manifest meta-data and the packaging channel. */
public class AppInfo {
    private android.content.pm.PackageInfo info;

    public AppInfo(Context context) {
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            info = new android.content.pm.PackageInfo();
        }
    }

    public String getVersionName() { return info.versionName; }
    public int getVersionCode() { return info.versionCode; }
    public String getOsVersion() { return android.os.Build.VERSION.RELEASE; }

    public static String getMetaValue(Context context, String key) {
        return ManifestUtils.getMetaData(context, key);
    }

    /** The packaged channel, else the UMENG_CHANNEL meta-data, as the weather half reads it. */
    public static String getChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        return StringUtils.isEmpty(channel) ? getMetaValue(context, "UMENG_CHANNEL") : channel;
    }
}
