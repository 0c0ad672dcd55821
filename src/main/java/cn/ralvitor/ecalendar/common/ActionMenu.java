/*
 * Wraps one ListPopupWindow built in the constructor; show may be called again later with a
 * different anchor.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

/** A drop-down of actions under a title-bar button; picking one closes it. */
public class ActionMenu {
    private final ListPopupWindow popup;

    public ActionMenu(Context context, String[] items, final AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // Half the screen width in pixels, read from the display metrics at construction.
        popup.setWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        // A modal popup takes touches outside it, so they close it instead of reaching the views
        // behind.
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The popup closes before the listener runs, so a screen or dialog the listener opens
            // does not sit under it; with a null listener a pick only closes it.
            popup.dismiss();
            if (listener != null) listener.onItemClick(parent, view, position, id);
        });
    }

    public void show(View anchor) {
        popup.setAnchorView(anchor);
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
