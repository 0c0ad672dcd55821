/*
 * Shows each string of the given list as one row in the platform's single-line list layout.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** One row per text. */
class DreamSearchAdapter extends ArrayAdapter<String> {
    DreamSearchAdapter(Context context, List<String> texts) {
        super(context, android.R.layout.simple_list_item_1, texts);
    }
}
