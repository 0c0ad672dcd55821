/*
 * Merges saved and online colour themes into ThemeSettingFragment's themeItems and pushes the
 * result into the adapter. Message 1 puts the saved entries first. Message 2 appends online
 * entries not yet listed and records their page. Message 3 only ends the loading state.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.ThemeEntry;

/** 1: the saved themes (obj) lead the list; 2: a page of online themes (obj, arg1 the page) follows them; 3: the page failed. */
class ThemeSettingHandler extends Handler {
    private final ThemeSettingFragment fragment;

    ThemeSettingHandler(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        ArrayList<ThemeEntry> items = fragment.themeItems;
        if (msg.what == 1) {
            ArrayList<ThemeEntry> saved = (ArrayList<ThemeEntry>) msg.obj;
            // Walking backwards keeps indexes valid while removing. Each old installed entry goes,
            // and so does each online entry whose id is now saved, so a downloaded theme is not
            // listed twice.
            for (int i = items.size() - 1; i >= 0; i--) {
                boolean mine = items.get(i).installed;
                for (ThemeEntry e : saved) mine |= e.id.equals(items.get(i).id);
                if (mine) items.remove(i);
            }
            // Saved entries take the front in the order given, pushing online rows down.
            items.addAll(0, saved);
        } else {
            // Messages 2 and 3 both end the refresh and hide the loading view.
            fragment.refreshing = false;
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        if (msg.what == 2) {
            fragment.adapter.page = msg.arg1;
            for (ThemeEntry e : (ArrayList<ThemeEntry>) msg.obj) {
                boolean known = false;
                // An entry whose id is already listed, saved or online, is skipped, so loading a
                // page again adds nothing twice.
                for (ThemeEntry old : items) known |= old.id.equals(e.id);
                if (!known) items.add(e);
            }
        }
        fragment.adapter.setItems(items);
        // The adapter is attached to the grid only on the first message.
        if (fragment.gridView.getAdapter() == null) fragment.gridView.setAdapter(fragment.adapter);
    }
}
