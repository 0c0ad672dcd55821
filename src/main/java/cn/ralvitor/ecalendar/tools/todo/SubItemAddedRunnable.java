package cn.ralvitor.ecalendar.tools.todo;

/** After a sub-item is added: empty the line and show the list's end. */
class SubItemAddedRunnable implements Runnable {
	private final TodoEditActivity activity;

	SubItemAddedRunnable(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentEdit.setText("");
		activity.listView.setSelection(activity.listView.getCount() - 1);
	}
}
