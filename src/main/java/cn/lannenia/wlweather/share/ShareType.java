/*
 * Share targets, each pairing a string resource for its label with a drawable resource for its
 * icon.
 */
package cn.lannenia.wlweather.share;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * 分享目标，顺序即分享面板中的位置
 */
public enum ShareType {
    WECHAT_CIRCLE(R.string.share_wx_circle, R.drawable.ic_share_wx_circle),
    WECHAT(R.string.share_wx_friend, R.drawable.ic_share_wx_friend),
    COPY_LINK(R.string.share_copy_link, R.drawable.ic_share_copy_link);

    /**
     * Resource ids, not text; they must be resolved through a Context.
     */
    public final int titleRes;
    public final int iconRes;

    ShareType(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
