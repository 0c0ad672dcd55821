/*
 * Same popup as ActionMenu; showAt only forwards to show, anchoring the list to the given view.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/** The detail screens' name for ActionMenu. */
public class ActionListDialog extends ActionMenu {
    public ActionListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, items, listener);
    }

    public void showAt(View anchor) { show(anchor); }
}
