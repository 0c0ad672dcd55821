/*
 * Lets the user choose event participants from the phone's contacts and hands them back as JSON.
 * onCreate reads the incoming "contacts" JSON and "catid", seeds addedContacts and nameToPhone
 * from them, then starts a contacts query through ContactQueryHandler. ContactHandler,
 * ContactSearchWatcher and the adapters share the package-visible lists: contacts holds the
 * queried list and addedContacts the current selection. onClick turns addedContacts back into a
 * JSON array under the same "contacts" key before finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactCache;
import cn.ralvitor.ecalendar.bean.ContactBean2;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends EActivity implements View.OnClickListener {

	private Intent intent;
	private RelativeLayout rootLayout;
	private InputMethodManager inputMethodManager;
	LinearLayout addContactLayout = null;
	LinearLayout addedContactLayout = null;
	CustomLinearLayout contactsLayout = null;
	private Button addButton = null;
	private Button addContactButton;
	Button selectAllButton;
	private EditText searchEdit;
	ListView contactListView;
	ArrayList<ContactBean2> contacts;
	ProgressDialog progressDialog;
	ArrayList<ContactBean2> selectedContacts = new ArrayList<ContactBean2>();
	ArrayList<ContactBean2> addedContacts = new ArrayList<ContactBean2>();
	/**
	 * Used as a set: keys are the names and phone numbers from the incoming JSON, and every value
	 * put here is an empty string.
	 */
	Hashtable<String, String> nameToPhone = new Hashtable<String, String>();
	int addedCount = 0;
	String catId = "";
	boolean allSelected = false;
	int contactCount = 0;
	private TextWatcher searchWatcher = new ContactSearchWatcher(this);
	Handler handler = new ContactHandler(this);
	ContactCache contactCache = new ContactCache();
	private ContentResolver resolver;
	private ContactQueryHandler queryHandler;
	ContactAdapter contactAdapter;
	AddedContactAdapter addedAdapter;
	private SyncManager syncManager;

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.linearLayout_root);
		addContactLayout = (LinearLayout) findViewById(R.id.linearLayout_contact_add);
		addedContactLayout = (LinearLayout) findViewById(R.id.linearLayout_contact_added);
		contactsLayout = (CustomLinearLayout) findViewById(R.id.customLinearLayout_contacts);
		addContactButton = (Button) findViewById(R.id.btn_add_contact);
		selectAllButton = (Button) findViewById(R.id.btn_select_all);
		addButton = (Button) findViewById(R.id.button_contact_add);
		searchEdit = (EditText) findViewById(R.id.editText_search);
		contactListView = (ListView) findViewById(R.id.listView_contacts);
		searchEdit.addTextChangedListener(searchWatcher);
		// catId is null when the extra is missing; equals on the constant then yields false and
		// the button stays visible.
		if ("1003".equals(catId)) {
			selectAllButton.setVisibility(View.GONE);
		} else {
			selectAllButton.setVisibility(View.VISIBLE);
		}
		addContactButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		contactListView.setTextFilterEnabled(true);
	}

	/**
	 * Entries whose name and phone are both empty are skipped. An entry with only a name becomes a
	 * pre-selected bean in addedContacts, and every kept entry records its name and phone in
	 * nameToPhone. The return counts all array elements, skipped ones included:
	 * [{"name":"A","phone":""},{"name":"","phone":""}] adds A and returns 2. A missing key makes
	 * getString throw, which ends the loop with earlier entries kept.
	 */
	private int parseContacts(String str) {// 解析前一个界面传递过来的参与人信息

		int size = 0;
		if (str != null && !"".equals(str)) {
			JSONArray array = null;
			try {
				array = new JSONArray(str);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = array.getJSONObject(i);
					if (!"".equals(obj.getString("phone"))
							|| !"".equals(obj.getString("name"))) {
						if ("".equals(obj.getString("phone"))) {
							ContactBean2 bean = new ContactBean2();
							bean.name = obj.getString("name");
							bean.isSelected = true;
							addedContacts.add(bean);
						}
						nameToPhone.put(obj.getString("name"), "");
						nameToPhone.put(obj.getString("phone"), "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			size = array.length();
		}
		return size;
	}

	private void queryContacts() {// 加载手机联系人
		// Message 0 is queued on the handler before the query is issued.
		handler.sendEmptyMessage(0);
		Uri uri = Uri
				.parse(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI
						.toString());
		String[] projection = {
				android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
				android.provider.ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		// No selection or sort order is given, so every phone-number row is requested, and a
		// contact with two numbers yields two rows.
		queryHandler.startQuery(0, null, uri, projection, null, null, null);
	}

	/**
	 * Single selection: position 2 in a list of 5 leaves only index 2 selected, and a position
	 * outside 0..size-1 clears every flag.
	 */
	public void setSelectedPosition(int position) {// 只选中指定位置的联系人
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			if (position == i) {
				contacts.get(i).isSelected = true;
			} else {
				contacts.get(i).isSelected = false;
			}
		}
	}

	public void onClick(View v) {
		if (v == addContactButton) {// 点击添加事件发生人后确定按钮
			// Each added contact becomes {name, phone, icon}, with a null or empty icon written as
			// "". name and phone are the keys parseContacts reads when this screen is opened
			// again.
			JSONArray array = new JSONArray();
			try {
				int size = addedContacts.size();
				for (int i = 0; i < size; i++) {
					JSONObject obj = new JSONObject();
					obj.put("name", addedContacts.get(i).name);
					obj.put("phone", addedContacts.get(i).phone);
					if (addedContacts.get(i).icon == null) {
						obj.put("icon", "");
					} else if ("".equals(addedContacts.get(i).icon)) {
						obj.put("icon", "");
					} else {
						obj.put("icon", addedContacts.get(i).icon);
					}
					array.put(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CalendarUtils.log("array-->" + array);
			// The result reuses the launching intent, so its other extras travel back with the new
			// "contacts" string.
			intent.putExtra("contacts", "" + array);
			setResult(RESULT_OK, intent);
			inputMethodManager.hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
			finish();
		} else if (v == selectAllButton) {// 点击全选按钮事件，需要区分当前列表是否为空以及当前列表是否为生日的逻辑
			// Returns early on a missing or empty list and for catId "1003", the case in which
			// initViews hides this button.
			if ((contacts == null) || (contacts.size() == 0)
					|| ("1003".equals(catId)))
				return;
			int size = contacts.size();
			if (allSelected) {// 如果已经全选，点击为取消全选
				allSelected = false;
				for (int i = 0; i < size; i++) {
					contacts.get(i).isSelected = false;
				}
				addedContacts.clear();
			} else {// 没有点击全选的状态，点击为全选
				// Selecting all first clears addedContacts, so name-only entries from the incoming
				// JSON or from the add button are dropped. Deselecting also empties it.
				addedContacts.clear();
				allSelected = true;
				for (int i = 0; i < size; i++) {
					contacts.get(i).isSelected = true;
					addedContacts.add(contacts.get(i));
				}
			}
			// Message 4 is queued before message 7.
			handler.sendEmptyMessage(4);
			handler.sendEmptyMessage(7);
		} else if (v == addButton) {// 点击手动添加生日事件参与人添加按钮
			// Adds the trimmed search text as a name-only, already selected participant with no
			// phone, then clears the box.
			ContactBean2 bean = new ContactBean2();
			bean.name = searchEdit.getText().toString().trim();
			bean.isSelected = true;
			addedContacts.add(bean);
			searchEdit.setText("");
			handler.sendEmptyMessage(7);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact_activity);
		intent = getIntent();
		syncManager = SyncManager.getInstance(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String str = intent.getStringExtra("contacts");
		// catId must be set before initViews, which reads it to show or hide the select-all
		// button.
		catId = intent.getStringExtra("catid");
		initViews();
		// Parsed before the query starts, so addedContacts and nameToPhone are already filled when
		// the contacts list is built.
		contactCount = parseContacts(str);
		resolver = getContentResolver();
		// queryHandler must exist before queryContacts calls startQuery on it.
		queryHandler = new ContactQueryHandler(this, resolver);
		queryContacts();
		applyTheme(rootLayout);
	}
}
