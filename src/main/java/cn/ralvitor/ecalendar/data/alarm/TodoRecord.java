package cn.ralvitor.ecalendar.data.alarm;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;

/** 待办 (lineType 4, sub_catid 4001): data 列为 DataTodoBean 的 JSON */
public class TodoRecord extends EcalendarTableDataBean {

    public DataTodoBean todoBean = new DataTodoBean();
    public int itemCount;
    public int doneCount;

    public TodoRecord() {
        lineType = 4;
        sub_catid = 4001;
    }

    @Override
    public void convert2DataBean(String data) {
        DataTodoBean bean = TextUtils.isEmpty(data) ? null : (DataTodoBean) GsonHelper.fromJson(data, DataTodoBean.class);
        todoBean = bean == null ? new DataTodoBean() : bean;
        // Counts are recomputed on each parse, and only done == 1 counts: 3 items with one marked
        // done give itemCount 3 and doneCount 1.
        itemCount = todoBean.list.size();
        doneCount = 0;
        for (DataTodoBean.DataSubToDoBean item : todoBean.list) {
            if (item.done == 1) doneCount++;
        }
    }

    public String toDataString() {
        return todoBean.getDataStr();
    }
}
