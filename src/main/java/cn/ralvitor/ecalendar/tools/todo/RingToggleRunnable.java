package cn.ralvitor.ecalendar.tools.todo;

/** Turns the todo's ring off, or on at the shown date and time, and saves it. */
class RingToggleRunnable implements Runnable {
    private final TodoDetailActivity a;

    RingToggleRunnable(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.isClickable = true;
        if (a.todoItem.isRing > 0) {
            a.todoItem.isRing = 0;
            TodoDetailActivity.callUpdateSubItem(a, null, 0, 0);
        } else {
            SelectDateRunnable.saveRing(a);
        }
    }
}
