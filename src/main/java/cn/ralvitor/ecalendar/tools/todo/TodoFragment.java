package cn.ralvitor.ecalendar.tools.todo;

/** The todo list shown full screen by TodoActivity. */
public class TodoFragment extends MainTodoFragment {

	public static TodoFragment newInstance(boolean fullScreen) {
		return new TodoFragment();
	}

	public void refresh() {
		reload();
	}
}
