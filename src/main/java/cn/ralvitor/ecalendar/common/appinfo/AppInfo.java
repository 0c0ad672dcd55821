package cn.ralvitor.ecalendar.common.appinfo;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import cn.lannenia.wlweather.common.ManifestUtils;
import cn.lannenia.wlweather.utils.StringUtils;

/** Manifest meta-data and the packaging channel. */
public class AppInfo {
    public static String getMetaValue(Context context, String key) {
        return ManifestUtils.getMetaData(context, key);
    }

    /** The packaged channel, else the UMENG_CHANNEL meta-data, as the weather half reads it. */
    public static String getChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        return StringUtils.isEmpty(channel) ? getMetaValue(context, "UMENG_CHANNEL") : channel;
    }
}
