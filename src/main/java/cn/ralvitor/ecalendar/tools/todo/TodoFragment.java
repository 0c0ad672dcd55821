package cn.ralvitor.ecalendar.tools.todo;

import android.os.Bundle;
import android.widget.EditText;

/** The todo list shown full screen by TodoActivity. */
public class TodoFragment extends MainTodoFragment {
	/** The add line, whose keyboard TodoActivity closes on leaving. */
	EditText isFromWidget;

	public static TodoFragment newInstance(boolean fullScreen) {
		return new TodoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromWidget = addEditText;
	}

	public void refresh() {
		reload();
	}
}
