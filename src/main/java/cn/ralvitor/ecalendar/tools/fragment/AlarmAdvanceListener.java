package cn.ralvitor.ecalendar.tools.fragment;

/** Told the picked row of R.array.notice_name_arr (0 no reminder, 1 on time, 2.. earlier). */
public interface AlarmAdvanceListener {
	void onAdvanceChanged(int index);
}
