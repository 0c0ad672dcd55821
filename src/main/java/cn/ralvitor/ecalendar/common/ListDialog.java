/*
 * A dialog with no title that lists strings in the platform's simple one-line row; a tap closes it
 * and then forwards the tap to the listener.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A list of choices; picking one closes the dialog and tells the listener. */
public class ListDialog extends Dialog {
    public ListDialog(Context context, String[] items, final AdapterView.OnItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // A null listener is allowed; a tap then only closes the dialog.
            if (listener != null) listener.onItemClick(parent, view, position, id);
        });
        setContentView(list);
    }
}
