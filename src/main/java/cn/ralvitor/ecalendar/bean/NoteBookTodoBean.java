package cn.ralvitor.ecalendar.bean;

/** 记事里的一条清单项, checked 为 "checked"/"check" */
public class NoteBookTodoBean {
    public String content = "";
    public String checked = "";
}
