/*
 * Passes a click to VipFragment.onAliPayClick. The binding argument is accepted but not kept.
 */
package cn.lannenia.weather.module.vip.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The Alipay choice's click: VipFragment.onAliPayClick. */
class AliPayClickListener extends DebouncingOnClickListener {
    private final VipFragment target;

    AliPayClickListener(VipFragment_ViewBinding binding, VipFragment target) {
        this.target = target;
    }

    /**
     * DebouncingOnClickListener calls this only for a click that it does not drop as a quick
     * repeat.
     */
    @Override public void doClick(View v) {
        target.onAliPayClick();
    }
}
