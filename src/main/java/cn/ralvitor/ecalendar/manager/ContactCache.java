package cn.ralvitor.ecalendar.manager;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ContactBean2;

import java.util.ArrayList;
import java.util.Map;

/** Holds the phone contacts read from a (name, number, photo id, contact id) query. */
public class ContactCache {
	public final ArrayList<ContactBean2> contacts = new ArrayList<>();

	/** Rows whose name and number were chosen before come back selected. */
	public ArrayList<ContactBean2> read(Cursor cursor, Map<String, String> chosen) {
		contacts.clear();
		if (cursor == null) {
			return contacts;
		}
		while (cursor.moveToNext()) {
			ContactBean2 bean = new ContactBean2();
			bean.name = cursor.getString(0) == null ? "" : cursor.getString(0);
			bean.phone = cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "");
			bean.isSelected = chosen.containsKey(bean.name) && chosen.containsKey(bean.phone);
			contacts.add(bean);
		}
		cursor.close();
		return contacts;
	}
}
