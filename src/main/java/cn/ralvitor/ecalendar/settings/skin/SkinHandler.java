/*
 * Applies the skin fragment's background results on the handler's thread. Message 23 creates and
 * attaches the adapter on first use, then appends fragment.skins. An arg1 of 1 clears old rows
 * first, so only later pages accumulate.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 23: a page of skins came (arg1 the page); 24: a skin was saved; 25: its download failed. */
class SkinHandler extends Handler {
    private final WidgetSkinFragment fragment;

    SkinHandler(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 23:
                fragment.loading = false;
                fragment.loadingLayout.setVisibility(View.GONE);
                if (fragment.skinAdapter == null) {
                    fragment.skinAdapter = new SkinAdapter(fragment);
                    fragment.listView.setAdapter(fragment.skinAdapter);
                }
                // Without this clear, reloading page 1 would duplicate every row.
                if (msg.arg1 == 1) fragment.skinAdapter.items.clear();
                fragment.skinAdapter.items.addAll(fragment.skins);
                fragment.skinAdapter.notifyDataSetChanged();
                // The empty-state view shows only when no rows remain after the merge.
                fragment.noDataLayout.setVisibility(fragment.skinAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 24:
                fragment.refreshSkins();
                break;
            case 25:
                CalendarUtils.showToast(fragment.getActivity(), R.string.netException);
                break;
        }
    }
}
