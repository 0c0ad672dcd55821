package cn.ralvitor.ecalendar.common;

/** Marks a checklist block in a note's text; a tap on it opens the checklist editor. */
public class TodoSpan {
}
