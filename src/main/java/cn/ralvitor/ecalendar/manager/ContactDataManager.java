package cn.ralvitor.ecalendar.manager;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ContactBean;

import java.util.ArrayList;
import java.util.Map;

/** Turns a phone-number query (name, number, photo id, contact id) into contacts. */
public class ContactDataManager {

	/** Rows whose name or number is a key of chosen come back selected. */
	public ArrayList<ContactBean> readPhones(Cursor cursor, Map<String, String> chosen) {
		ArrayList<ContactBean> list = new ArrayList<>();
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ContactBean bean = new ContactBean();
			bean.name = cursor.getString(0) == null ? "" : cursor.getString(0);
			bean.phone = cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "");
			bean.contactId = cursor.getString(3);
			bean.isSelected = chosen.containsKey(bean.phone) && chosen.containsKey(bean.name);
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
