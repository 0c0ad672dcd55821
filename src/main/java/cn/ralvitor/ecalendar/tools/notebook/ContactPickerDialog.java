package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A list of actions on a picked contact or place (edit, remove); the listener closes it. */
public class ContactPickerDialog extends Dialog {
    private final ListView list;

    public ContactPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new ListView(context);
        setContentView(list);
    }

    public void setItems(String[] items, AdapterView.OnItemClickListener listener) {
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
    }
}
