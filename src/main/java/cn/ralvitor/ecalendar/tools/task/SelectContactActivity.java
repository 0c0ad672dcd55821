/*
 * Lets the user pick contacts from the device phone book or add names by hand, then returns the
 * picks as a JSON string. onCreate reads the earlier picks and the category from the launching
 * intent, builds the views, and restores hand-added names into selectedContacts. It then either
 * starts an asynchronous phone-data query or asks for the contacts permission. The query result is
 * passed to a worker thread, and the two adapters render phoneContacts and selectedContacts.
 * Numbered messages sent to the shared handler drive the UI updates. Tapping the confirm layout
 * serialises selectedContacts into the result intent.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.content.PermissionChecker;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ContactBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactDataManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends EFragmentActivity implements View.OnClickListener {
	ArrayList<ContactBean> allContacts = new ArrayList<>();
	ContactDataManager dataManager;
	Handler handler;
	ArrayList<ContactBean> phoneContacts;
	ArrayList<ContactBean> selectedContacts = new ArrayList<>();
	/**
	 * Names and phone numbers from the saved picks, used as keys; the values are always empty
	 * strings.
	 */
	Hashtable<String, String> existingKeys = new Hashtable<>();
	private RelativeLayout rootLayout;
	CustomLinearLayout contactsLayout = null;
	private LinearLayout addContactLayout;
	Button addContactButton;
	ListView contactListView;
	SearchContactAdapter searchAdapter;
	AddedContactAdapter addedAdapter;
	LoadingView loadingView;
	private LinearLayout setPermissionLayout;
	LinearLayout noPermissionLayout;

	private EditText searchEditText;
	private Button backButton;
	private Intent intent;
	TextView numText;

	private final int maxContacts = 10;
	/**
	 * Row index at which the phone-contact section label is shown in the search list.
	 */
	private int phoneContactPosition = 0;
	String categoryId = "";
	boolean hasPermission = true;

	/**
	 * The handler and data manager are created here, before onCreate, so they already exist when
	 * queries and clicks start sending messages.
	 */
	public SelectContactActivity() {
		handler = new ContactHandler(this);
		dataManager = new ContactDataManager();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		} else if (v == addContactLayout) {
			// Each selected contact becomes an object with name, phone and icon; a null or empty
			// icon is stored as "". A JSONException stops the loop and returns whatever was built
			// up to that point.
			JSONArray contacts = new JSONArray();
			try {
				int sz = selectedContacts.size();
				for (int i = 0; i < sz; i++) {
					JSONObject j = new JSONObject();
					j.put("name", selectedContacts.get(i).name);
					j.put("phone", selectedContacts.get(i).phone);
					if (selectedContacts.get(i).icon != null && !"".equals(selectedContacts.get(i).icon)) {
						j.put("icon", selectedContacts.get(i).icon);
					} else {
						j.put("icon", "");
					}
					contacts.put(j);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The string form of the array goes into the launching intent itself, so the result
			// also carries that intent's original extras.
			intent.putExtra("contacts", contacts + "");
			setResult(Activity.RESULT_OK, intent);
			exitActivity();
		} else if (v == addContactButton) {
			// A hand-entered name gets no phone number; message 7 asks the handler to refresh once
			// the search box has been cleared.
			ContactBean bean = new ContactBean();
			bean.name = searchEditText.getText().toString().trim();
			bean.isSelected = true;
			selectedContacts.add(bean);
			searchEditText.setText("");
			handler.sendEmptyMessage(7);
		} else if (v == setPermissionLayout) {
			CalendarUtils.hideSoftInput(searchEditText);
			Intent toSettingIntent = new Intent();
			toSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// API 9 and above opens this app's details screen. Any older level falls into the
			// FROYO branch, which targets the settings package's InstalledAppDetails class
			// directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				toSettingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				toSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
			} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				toSettingIntent.setAction(Intent.ACTION_VIEW);
				toSettingIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				toSettingIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
			}
			startActivity(toSettingIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact_activity);
		intent = getIntent();
		String contact = intent.getStringExtra("contacts");
		// categoryId must be set before initViews, which reads it to decide whether numText is
		// visible.
		categoryId = intent.getStringExtra("catid");
		initViews();
		parseSavedContacts(contact);
		// Without permission, the no-permission panel is shown and the query is left to the
		// permission callback.
		if (hasContactPermission()) {
			hasPermission = true;
			noPermissionLayout.setVisibility(View.GONE);
			queryContacts();
		} else {
			hasPermission = false;
			noPermissionLayout.setVisibility(View.VISIBLE);
			PermissionHelper.requestPermissions(this, new PermissionCallback(this), Manifest.permission.READ_CONTACTS);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitActivity so that the soft keyboard is hidden first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the number of saved entries, or 0 for null, empty or unparseable input. Entries with
	 * both name and phone empty are skipped. Entries with no phone are restored as hand-added
	 * selections, and every other entry only records its keys. For example,
	 * [{"name":"Ann","phone":""}] adds Ann to selectedContacts and returns 1. If a later entry
	 * throws, the entries before it stay applied and the full array length is still returned.
	 */
	private int parseSavedContacts(String saved) {
		if (saved == null || "".equals(saved)) {
			return 0;
		}
		JSONArray contacts = null;
		try {
			contacts = new JSONArray(saved);
			int len = contacts.length();
			for (int i = 0; i < len; i++) {
				JSONObject j = contacts.getJSONObject(i);
				if ("".equals(j.getString("phone")) && "".equals(j.getString("name"))) {
				} else {
					// entries without a phone number are shown as manually added names
					if ("".equals(j.getString("phone"))) {
						ContactBean b = new ContactBean();
						b.name = j.getString("name");
						b.isSelected = true;
						selectedContacts.add(b);
					}
					existingKeys.put(j.getString("name"), "");
					existingKeys.put(j.getString("phone"), "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contacts == null ? 0 : contacts.length();
	}

	private boolean hasContactPermission() {
		// Permission is assumed granted if the check itself throws.
		boolean permission = true;
		try {
			permission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return permission;
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	final void queryContacts() {
		// Message 0 goes out before the query starts. The query selects name, number, photo id and
		// contact id from the phone data rows, with no filter or sort order.
		handler.sendEmptyMessage(0);
		Uri thisuri = Uri.parse(Phone.CONTENT_URI.toString());
		ContentResolver contacter = getContentResolver();
		ContactQueryHandler queryHandler = new ContactQueryHandler(contacter);
		queryHandler.startQuery(0, null, thisuri, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID }, null, null, null);
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.linearLayout_root);
		applyTheme(rootLayout);
		contactsLayout = (CustomLinearLayout) findViewById(R.id.customLinearLayout_contacts);
		addContactLayout = (LinearLayout) findViewById(R.id.ll_add_contact);
		addContactLayout.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		numText = (TextView) findViewById(R.id.text_num);
		addContactButton = (Button) findViewById(R.id.button_contact_add);
		searchEditText = (EditText) findViewById(R.id.editText_search);
		contactListView = (ListView) findViewById(R.id.listView_contacts);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		loadingView.setText(getResources().getString(R.string.readingContact));
		searchEditText.addTextChangedListener(searchWatcher);
		// Category "1003" hides the count text.
		if ("1003".equals(categoryId)) {
			numText.setVisibility(View.GONE);
		} else {
			numText.setVisibility(View.VISIBLE);
		}
		addContactButton.setOnClickListener(this);
		contactListView.setTextFilterEnabled(true);
		contactListView.setOnItemClickListener(new ItemClickListener(SelectContactActivity.this));
		// Both permission panels are looked up inside rootLayout; onCreate relies on
		// noPermissionLayout being set before it toggles the panel.
		noPermissionLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_no_permission);
		setPermissionLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_set_permission);
		setPermissionLayout.setOnClickListener(this);
	}

	class ContactViewHolder {
		ImageView selectedIcon;
		TextView fromText;
		TextView nameText;
		TextView phoneText;
		ImageView iconView;
	}

	class AddedContactHolder {
		LinearLayout container;
		TextView nameText;
	}

	/**
	 * AsyncQueryHandler runs the query off the calling thread and delivers onQueryComplete back on
	 * the thread that created it. The cursor is then handed to ContactLoadThread so that reading
	 * the rows happens off that thread.
	 */
	class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			ContactLoadThread thread = new ContactLoadThread(SelectContactActivity.this, cursor);
			thread.start();
		}
	}

	/**
	 * Renders phoneContacts with a phone-contact label on one row, an avatar, and a check box that
	 * reflects isSelected.
	 */
	class SearchContactAdapter extends BaseAdapter implements Filterable {
		ContactViewHolder holder;
		LayoutInflater inflater;

		@Override
		public int getCount() {
			// phoneContacts is null until loading assigns it, so the list starts out empty.
			if(null==phoneContacts) {
				return 0;
			}else {
				return phoneContacts.size();
			}
		}

		@Override
		public Filter getFilter() {
			// A new SearchFilter is created on each call.
			return new SearchFilter(SelectContactActivity.this);
		}

		@Override
		public Object getItem(int position) {
			return phoneContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.ECLAIR)
		public View getView(final int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(SelectContactActivity.this);
			// Rows are inflated only when there is no recycled view; recycled rows get their
			// holder back from the tag.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.select_contact_list_item, null);
				holder = new ContactViewHolder();
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageView_isSelected);
				holder.fromText = (TextView) convertView.findViewById(R.id.textView_contact_from_where);
				holder.nameText = (TextView) convertView.findViewById(R.id.textView_contact_name);
				holder.phoneText = (TextView) convertView.findViewById(R.id.textView_contact_phone);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_contact_icon);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			ContactBean bean = phoneContacts.get(position);
			if (position == phoneContactPosition) {
				holder.fromText.setVisibility(View.VISIBLE);
				holder.fromText.setText(getResources().getString(R.string.phoneContact));
			} else {
				holder.fromText.setVisibility(View.GONE);
			}
			holder.nameText.setText(bean.name);
			holder.phoneText.setText(bean.phone);
			// Contacts without a loaded bitmap show the default person image.
			if (bean.bitmap == null) {
				holder.iconView.setImageResource(R.drawable.person_default);
			} else {
				holder.iconView.setImageBitmap(bean.bitmap);
			}
			if (bean.isSelected) {
				holder.selectedIcon.setImageResource(R.drawable.check_box_sel);
			} else {
				holder.selectedIcon.setImageResource(R.drawable.check_box_bg);
			}
			return convertView;
		}
	}

	/**
	 * Renders selectedContacts as name chips. Tapping a chip's container runs a
	 * RemoveContactListener bound to that chip's bean.
	 */
	class AddedContactAdapter extends BaseAdapter {
		AddedContactHolder holder;
		LayoutInflater inflater;

		@Override
		public int getCount() {
			return selectedContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				if (null == inflater) {
					inflater = LayoutInflater.from(SelectContactActivity.this);
				}
				convertView = inflater.inflate(R.layout.contact_added_item, null);
				holder = new AddedContactHolder();
				holder.container = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact_added_name);
				holder.nameText = (TextView) convertView.findViewById(R.id.textView_contact_added_name);
				convertView.setTag(holder);
			} else {
				holder = (AddedContactHolder) convertView.getTag();
			}
			final ContactBean bean = selectedContacts.get(position);
			holder.nameText.setText(bean.name);
			// The listener is replaced on every bind, because recycled rows may now hold a
			// different bean.
			holder.container.setOnClickListener(createClickListener(holder.container, bean, position));
			return convertView;
		}

		/**
		 * 创建删除监听器
		 */
		private View.OnClickListener createClickListener(final View itemView, final ContactBean bean, final int position) {
			return new RemoveContactListener(SelectContactActivity.this, bean);
		}
	}

	/**
	 * Single selection: only the given index ends up selected and every other contact is cleared.
	 * For example, position 2 in a list of 5 leaves only index 2 true. phoneContacts must already
	 * be loaded, or size() throws.
	 */
	public void selectItem(int position) {
		int size = phoneContacts.size();
		for (int i = 0; i < size; i++) {
			if (position == i) {
				phoneContacts.get(i).isSelected = true;
			} else {
				phoneContacts.get(i).isSelected = false;
			}
		}
	}

	@Override
	public void exitActivity() {
		// The keyboard is closed against the search box's window before the superclass finishes
		// the exit.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
		super.exitActivity();
	}

	/**
	 * Field initialisers run during construction, so the watcher already exists when initViews
	 * registers it on the search box.
	 */
	private TextWatcher searchWatcher = new SearchTextWatcher(SelectContactActivity.this);
}
