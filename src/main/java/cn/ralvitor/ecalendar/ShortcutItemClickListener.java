/*
 * Item click handler of the shortcut grid: it reads the Intent stored under "intent" in the picked
 * JSON entry, starts it, and then finishes the shortcut screen.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the picked entry's screen and closes the shortcut screen.
 */
class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    private final ShortCutGroupActivity activity;

    ShortcutItemClickListener(ShortCutGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity((Intent) activity.shortcuts.get(position).opt("intent"));
        activity.finish();
    }
}
