package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

/** Base of the calendar's list adapters. */
public abstract class BaseListAdapter extends BaseAdapter {
}
