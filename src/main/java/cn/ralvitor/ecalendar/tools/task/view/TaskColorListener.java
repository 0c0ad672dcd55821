package cn.ralvitor.ecalendar.tools.task.view;

/** Click on a picker panel's own buttons (done). */
public interface TaskColorListener {
    void onClick(int which);
}
