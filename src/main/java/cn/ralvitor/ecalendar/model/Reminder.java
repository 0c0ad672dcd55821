package cn.ralvitor.ecalendar.model;

/** One sub-item of a todo: its text and whether it is done (1). */
public class Reminder {
    public String title = "";
    public int isDone;
}
