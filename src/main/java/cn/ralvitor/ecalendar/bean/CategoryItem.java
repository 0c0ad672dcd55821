package cn.ralvitor.ecalendar.bean;

import android.content.Context;

/** A kind of entry offered on the new-entry menu, by its category id. */
public class CategoryItem {
    public int catId;

    public CategoryItem(Context context, int catId) {
        this.catId = catId;
    }
}
