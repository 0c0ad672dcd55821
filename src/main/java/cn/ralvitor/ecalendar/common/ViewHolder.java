/*
 * Caches a list row's child views for adapters. get reuses the holder stored as a recycled row's
 * tag, or else inflates a new row and tags it. getView finds each id once and afterwards answers
 * from the SparseArray.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/** A list row's views, found once and kept on the row as its tag. */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Setting the tag here is what lets get recognise the row when it is recycled.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        // Inflated with no parent, so the layout root's layout parameters are not applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public View getView(int id) {
        View v = views.get(id);
        // An id that is not found is cached as null, so it is searched for again on the next call.
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public View getConvertView() {
        return convertView;
    }
}
