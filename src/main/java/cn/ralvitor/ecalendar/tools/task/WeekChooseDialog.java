/*
 * Dialog showing weekday names as a multiple-choice list. setWeekItems copies each item's name
 * into an ArrayAdapter and restores its checked state, and the caller's listeners handle item taps
 * and the two buttons. The dialog keeps no state of its own and does not write choices back to the
 * items.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;

/** Weekday multi-choice; OK and cancel are the buttons R.id.btn_ok and R.id.btn_cancel. */
public class WeekChooseDialog extends Dialog {
    private final ListView list;

    public WeekChooseDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_week_choose);
        list = (ListView) findViewById(R.id.lv_week);
        // Multiple-choice mode lets setItemChecked keep several rows ticked at once.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    public void setWeekItems(ArrayList<NoticeWeekItem> items, AdapterView.OnItemClickListener listener) {
        ArrayList<String> names = new ArrayList<>();
        for (NoticeWeekItem item : items) names.add(item.name);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // Checks are set after the adapter is attached, so the positions exist; index i in the
        // list matches items.get(i).
        for (int i = 0; i < items.size(); i++) list.setItemChecked(i, items.get(i).checked);
        list.setOnItemClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(listener);
    }
}
