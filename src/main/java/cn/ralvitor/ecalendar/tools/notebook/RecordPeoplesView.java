/*
 * Builds a vertical stack of rows in its own LinearLayout. Each call to init clears it and
 * rebuilds it from the given list, so calling again replaces the old cells. Clicks read the
 * listener field when they happen, so it may be set after init.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.refactoring.bean.data.Peoples;

import java.util.ArrayList;

/**
 * The people of a record, a given number to a row: photo and name each; an entry of type 3 is the
 * "add" cell, shown while fewer than the maximum are in.
 */
public class RecordPeoplesView {
    public interface RecordPeoplesListener {
        void onAddPeople();

        void onPeopleClick(int position);
    }

    private final Activity activity;
    private final LinearLayout view;
    private RecordPeoplesListener listener;

    public RecordPeoplesView(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
    }

    public void init(int columns, ArrayList<Peoples> peoples, int max) {
        view.removeAllViews();
        // Each cell is the screen width over the column count; for example 1080 / 5 = 216 px, with
        // a 144 px photo.
        int size = activity.getResources().getDisplayMetrics().widthPixels / columns;
        LinearLayout row = null;
        for (int i = 0, shown = 0; i < peoples.size(); i++) {
            final Peoples people = peoples.get(i);
            // The add cell is skipped once the list, less one entry, reaches max; with max 10, ten
            // people plus the add entry make 11 entries, and 10 >= 10 hides it.
            if (people.type == 3 && peoples.size() - 1 >= max) {
                continue;
            }
            // shown counts only placed cells, so a skipped entry leaves no gap; the first placed
            // cell always starts a row, so row is set before use.
            if (shown++ % columns == 0) {
                row = new LinearLayout(activity);
                view.addView(row);
            }
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView photo = new ImageView(activity);
            if (people.type == 3) {
                photo.setImageResource(R.drawable.btn_add_pic);
            } else {
                photo.setImageBitmap(people.bitmap);
            }
            cell.addView(photo, size * 2 / 3, size * 2 / 3);
            TextView name = new TextView(activity);
            name.setText(people.name);
            name.setSingleLine(true);
            cell.addView(name);
            // The listener gets the entry's index in the given list.
            final int position = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (listener == null) {
                        return;
                    }
                    if (people.type == 3) {
                        listener.onAddPeople();
                    } else {
                        listener.onPeopleClick(position);
                    }
                }
            });
            row.addView(cell, size, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setRecordsPicturesListener(RecordPeoplesListener listener) {
        this.listener = listener;
    }

    public View getRecordsPeoplesView() {
        return view;
    }
}
