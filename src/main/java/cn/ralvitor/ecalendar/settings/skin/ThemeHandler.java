/*
 * Keeps BgSettingFragment's grid in step with its theme data as messages arrive. The adapter is
 * created on the first message of any kind. A page message merges the fetched online items into
 * themeListData and themeCache, and every message ends by notifying the grid.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Iterator;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ThemeItem;

/** 18: the built-in themes are listed; 52: a page came; 100: a page failed; 19: a theme was put to use. */
class ThemeHandler extends Handler {
    private final BgSettingFragment fragment;

    ThemeHandler(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The first message, whatever its code, creates and attaches the adapter.
        if (fragment.adapter == null) {
            fragment.adapter = new BgAdapter(fragment);
            fragment.gridView.setAdapter(fragment.adapter);
        }
        switch (msg.what) {
            case 52:
                // A first page (page 0 or 1) replaces all earlier online items and keeps built-in
                // ones; later pages only append.
                if (fragment.themeListData.page <= 1) {
                    for (Iterator<ThemeItem> i = fragment.themeListData.themes.iterator(); i.hasNext(); ) {
                        if (i.next().online) i.remove();
                    }
                }
                // themeItems holds the fetched page, and each item is also cached under its id.
                for (ThemeItem item : fragment.themeItems) {
                    fragment.themeCache.put(item.id, item);
                    fragment.themeListData.themes.add(item);
                }
            // Case 52 has no break, so a fetched page also clears both flags and hides the loading
            // view, just as a failure does.
            case 100:
                fragment.loading = false;
                fragment.refreshing = false;
                fragment.loadingLayout.setVisibility(View.GONE);
                break;
            case 19:
                CalendarUtils.showToast(fragment.activity, R.string.skin_applied);
                // Only a SkinListFragment has a selection listener, told after the toast that a
                // theme was applied.
                if (fragment instanceof SkinListFragment && ((SkinListFragment) fragment).selectListener != null) {
                    ((SkinListFragment) fragment).selectListener.onSelected();
                }
                break;
        }
        fragment.notifyDataChanged();
    }
}
