package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long presses on records do nothing beyond a click.
 */
class DataItemLongClickListener implements AdapterView.OnItemLongClickListener {

    DataItemLongClickListener(ShowNotSyncDataActivity activity) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
