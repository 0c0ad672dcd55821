/*
 * Passes a click to VipFragment.onWechatPayClick. The binding argument is accepted but not kept.
 */
package cn.lannenia.weather.module.vip.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The WeChat Pay choice's click: VipFragment.onWechatPayClick. */
class WechatPayClickListener extends DebouncingOnClickListener {
    private final VipFragment target;

    WechatPayClickListener(VipFragment_ViewBinding binding, VipFragment target) {
        this.target = target;
    }

    /**
     * DebouncingOnClickListener calls this only for a click that it does not drop as a quick
     * repeat, so a payment action is not triggered twice.
     */
    @Override public void doClick(View v) {
        target.onWechatPayClick();
    }
}
