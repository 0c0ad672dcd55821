package cn.ralvitor.ecalendar.common;

import android.text.SpannableString;
import android.text.Spanned;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;

import java.util.ArrayList;

/** Marks a checklist block in a note's text and holds its items; a tap on it opens the checklist editor. */
public class TodoSpan {
    public final ArrayList<NoteBookTodoBean> todos;

    public TodoSpan(ArrayList<NoteBookTodoBean> todos) {
        this.todos = todos;
    }

    /** The items one a line, ticked or not, under one span. */
    public static SpannableString block(ArrayList<NoteBookTodoBean> todos) {
        StringBuilder text = new StringBuilder();
        for (NoteBookTodoBean todo : todos) {
            text.append(text.length() > 0 ? "\n" : "").append("checked".equals(todo.checked) ? "\u2611 " : "\u2610 ").append(todo.content);
        }
        SpannableString block = new SpannableString(text);
        block.setSpan(new TodoSpan(todos), 0, block.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return block;
    }
}
