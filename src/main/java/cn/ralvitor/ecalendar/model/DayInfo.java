package cn.ralvitor.ecalendar.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;

import java.util.ArrayList;

/** A todo row (sub_catid 4001) of the todo list; its data column is the todo JSON TodoRecord reads too. */
public class DayInfo extends EcalendarTableDataBean {
    public int isDone;
    public int important;
    public int priority;
    public ArrayList<Reminder> reminders = new ArrayList<>();
    /** today's events, for the upcoming list's today row */
    public ArrayList<DayDetail> details = new ArrayList<>();

    static class TodoData extends DataTodoBean {
        int important;
        int priority;
    }

    public DayInfo() {
        lineType = 4;
        sub_catid = 4001;
    }

    public String buildData() {
        TodoData d = new TodoData();
        d.isDone = isDone;
        d.important = important;
        d.priority = priority;
        for (Reminder r : reminders) {
            // Each reminder becomes one sub-item: title as text, isDone as done.
            DataTodoBean.DataSubToDoBean item = new DataTodoBean.DataSubToDoBean();
            item.text = r.title;
            item.done = r.isDone;
            d.list.add(item);
        }
        return d.getDataStr();
    }

    public void parseData(String data) {
        // Cleared first so reparsing does not duplicate sub-items.
        reminders.clear();
        TodoData d = TextUtils.isEmpty(data) ? null : (TodoData) GsonHelper.fromJson(data, TodoData.class);
        // Empty data, or a null parse result, leaves reminders empty and isDone, important and
        // priority unchanged.
        if (d == null) {
            return;
        }
        isDone = d.isDone;
        important = d.important;
        priority = d.priority;
        for (DataTodoBean.DataSubToDoBean item : d.list) {
            Reminder r = new Reminder();
            r.title = item.text;
            r.isDone = item.done;
            reminders.add(r);
        }
    }
}
