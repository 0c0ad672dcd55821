/*
 * Turns a group id into the name shown for it, reading the group's row from the event database
 * only when the id is positive.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;

/** Names of record categories (note groups): -2 is all, -1 or a missing group the default one. */
public class CategoryUtils {
    public static String getCategoryName(Context context, int catId, boolean shortName) {
        if (catId == -2) {
            return context.getString(R.string.allgroup);
        }
        String name = "";
        if (catId > 0) {
            Cursor c = EventDbManager.getInstance(context).queryGroup(catId);
            // Column 4 holds the name. A missing row, an empty name, or an id of 0 or below other
            // than -2 all fall back to the default group's label.
            if (c.moveToFirst()) {
                name = c.getString(4);
            }
            c.close();
        }
        return name.length() > 0 ? name : context.getString(R.string.defaultgroup);
    }
}
