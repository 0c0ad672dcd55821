package cn.ralvitor.ecalendar.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long presses on results do nothing beyond a click.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ItemLongClickListener(SearchBarView bar) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
