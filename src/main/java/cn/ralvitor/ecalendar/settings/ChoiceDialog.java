/*
 * A dialog whose only content is a single-choice ListView. setChoices fills it with plain strings
 * and pre-checks one row. It wraps the listener so that a tap dismisses the dialog before the
 * click is forwarded.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A single-choice list; a pick calls the listener and closes the dialog. */
public class ChoiceDialog extends Dialog {
    private final ListView list;

    public ChoiceDialog(Context context) {
        super(context);
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(list);
    }

    public void setChoices(String[] items, final AdapterView.OnItemClickListener listener, int checked) {
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        list.setItemChecked(checked, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first, so the caller's listener always runs with it already
            // closed.
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
    }

    /**
     * Forwards unchanged to setChoices.
     */
    public void setItems(String[] items, AdapterView.OnItemClickListener listener, int checked) {
        setChoices(items, listener, checked);
    }
}
