/*
 * Plain to-do fields. The sub-item list and the sub-item text start empty rather than null on a
 * new object.
 */
package cn.ralvitor.ecalendar.refactoring.bean.data;

import java.util.ArrayList;

/** 待办的扩展数据: 是否完成与子项 */
public class DataTodoBean extends DataBaseBean {
    public int isDone;
    public ArrayList<DataSubToDoBean> list = new ArrayList<>();

    public static class DataSubToDoBean {
        public String text = "";
        public int done;
    }
}
