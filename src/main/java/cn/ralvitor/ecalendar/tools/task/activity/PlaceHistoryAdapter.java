package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import java.util.List;

import cn.ralvitor.ecalendar.model.ContactBean;

/** The places used before, shown as search results are. */
public class PlaceHistoryAdapter extends PlaceSearchAdapter {
    public PlaceHistoryAdapter(Context context, List<ContactBean> places) {
        super(context, places);
    }
}
