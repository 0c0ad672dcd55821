package cn.ralvitor.ecalendar.tools.todo;

/** Turns the todo's ring off, or on at the shown date and time, and saves it. */
class RingToggleRunnable implements Runnable {
    private final TodoDetailActivity activity;

    RingToggleRunnable(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isClickable = true;
        if (activity.todoItem.isRing > 0) {
            activity.todoItem.isRing = 0;
            TodoDetailActivity.callUpdateSubItem(activity, null, 0, 0);
        } else {
            SelectDateRunnable.saveRing(activity);
        }
    }
}
