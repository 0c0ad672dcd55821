/*
 * Shows each category name as one row in the platform's single-line list layout.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class DreamTabAdapter extends ArrayAdapter<String> {
    DreamTabAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
