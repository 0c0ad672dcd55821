package cn.lannenia.weather.module.vip.ui;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;

/** When the VIP page stops scrolling, the ad slots now in sight report their exposure. */
class VipScrollListener implements ObservableScrollView.OnScrollListener {
    private final VipFragment fragment;

    VipScrollListener(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStop() {
        fragment.reportExposure();
    }
}
