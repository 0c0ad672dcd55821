/*
 * Shows a list of birthday entries that the user can tick, switch between solar and lunar display,
 * and import. A READ_CONTACTS permission request is made when the view is built. getContacts
 * starts a phone-contacts query. onQueryComplete resolves a phone number per row on a background
 * executor and posts a name/icon map to handler, which fills contactBeans, refreshes
 * ContactAdapter and switches between the list and the empty-state layout. Selection is kept on
 * each BirthdayItem.selected and mirrored in allSelected and the header check image. Only the
 * two-argument constructor builds queryHandler and the views; the AttributeSet constructors store
 * just the context.
 */
package cn.ralvitor.ecalendar.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ContactBean;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.SortKeyUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarImportBirthdayView extends RelativeLayout {
	LoadingView loadingView;
	ListView listView;

	private Button saveButton;
	ImageView selectAllImage;

	private LinearLayout selectedLayout;
	NetworkUtils calendarManager;
	boolean permissionGranted;
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> phoneList = new ArrayList<String>();
	ArrayList<BirthdayItem> contacts = new ArrayList<BirthdayItem>();
	ArrayList<BirthdayItem> birthdayList = new ArrayList<BirthdayItem>();
	boolean isImporting = false;
	boolean isQueryDone = false;
	/**
	 * Starts true to match the BirthdayItem.selected default; both header toggles flip it and
	 * updateSelectAllState recomputes it from the items.
	 */
	public boolean allSelected = true;

	/**
	 * In settings mode startImport prepares birthdays only while this is false.
	 */
	public boolean isLoaded = false;
	/**
	 * Keyed by the phone number from getPhoneByRawId; handler replaces the whole map on each
	 * what-0 message, and getView looks names up here.
	 */
	HashMap<String, ContactBean> contactBeans = new HashMap<String, ContactBean>();
	int contactCount = 0;
	int birthdayCount = 0;
	ConfirmDialog confirmDialog = null;

	private View rootView;
	private ContactQueryHandler queryHandler;
	Button importButton;
	CnNongLiManager lunarManager;

	/**
	 * Set only by the two-argument constructor; it picks the startImport branch and whether an
	 * import error closes the activity.
	 */
	boolean fromSettings;

	public CalendarImportBirthdayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CalendarImportBirthdayView(Context context, boolean fromSettings) {
		super(context);
		this.context = context;
		this.fromSettings = fromSettings;
		queryHandler = new ContactQueryHandler(this.context.getContentResolver());
		initViews();
	}

	LinearLayout noDataLayout;
	LinearLayout monthLayout;
	Context context;
	TextView allNormalText;
	boolean isNormalMode = true;


	/**
	 * Runs on the thread that built the view, so the view updates below happen there. what 10
	 * shows the loading view, 0 applies a query result, 100 starts a detail lookup.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case 0:
				// A null result skips the merge and leaves the loading view shown, but the
				// empty-state check below still runs.
				if (msg.obj != null) {
					Map<String, ContactBean> result = (Map<String, ContactBean>) msg.obj;
					contactBeans.clear();
					contactBeans.putAll(result);
					loadingView.setVisibility(View.GONE);
					// The adapter is created on the first result and reused afterwards.
					if (adapter == null) {
						adapter = new ContactAdapter();
						listView.setAdapter(adapter);
					}
					adapter.setContacts(contacts);
					adapter.notifyDataSetChanged();
					updateSelectAllState();
				}
				// The empty state depends on contacts, not on the contact map just merged.
				if(contacts==null || contacts.size()==0){
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					monthLayout.setVisibility(View.GONE);
				} else{
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					monthLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 100:
				loadingView.setVisibility(View.VISIBLE);
				// The lookup runs only while no items are loaded; any failure, including an obj
				// that is not a String, is ignored.
				if(contacts.size()==0){
					try{
						String id = (String)msg.obj;
						loadContactDetail(id);
					} catch(Exception ex){

					}
				}
				break;
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	final void getContacts() {
		// Sends what 10 so the loading view shows before the asynchronous query.
		handler.sendEmptyMessage(10);
		Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
		String[] columns = new String[] { Phone.DISPLAY_NAME, // 0
				Phone.NUMBER, // 1
				Phone.PHOTO_ID, // 2
				Phone.CONTACT_ID // 3
		};
		// There is no selection, so every phone row comes back. Rows of one contact resolve to the
		// same number in onQueryComplete and collapse to one map key.
		queryHandler.startQuery(0, null, uri, columns, null, null, null);
	}

	/**
	 * Returns {year, month, day}, with 0 for a missing or failed part. "--" is removed before
	 * splitting on "-", so "--03-15" gives {0,3,15} and "1990-03-15" gives {1990,3,15}. Text
	 * without a dash must be eight digits: "19900315" gives {1990,3,15}. A year outside
	 * CalendarUtils.minYear..maxYear becomes 0. If parsing fails, the result keeps its last
	 * assigned value, which here is {0,0,0}.
	 */
	final int[] parseBirthday(String text) {
		int year = 0;
		int month = 0;
		int day = 0;
		String[] sDate = text.replaceAll("--", "").split("-");
		int[] result = new int[] { year, month, day };
		if (text.contains("-")) {
			try {
				if (sDate.length == 2) {
					month = Integer.parseInt(sDate[0]);
					day = Integer.parseInt(sDate[1]);
					result = new int[] { 0, month, day };
				} else {
					year = Integer.parseInt(sDate[0]);
					if (year < CalendarUtils.minYear
							|| year > CalendarUtils.maxYear) {
						year = 0;
					}
					month = Integer.parseInt(sDate[1]);
					day = Integer.parseInt(sDate[2]);
					result = new int[] { year, month, day };
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (text.length() == 8) {
			try {
				year = Integer.parseInt(text.substring(0, 4));
				if (year < CalendarUtils.minYear
						|| year > CalendarUtils.maxYear) {
					year = 0;
				}
				month = Integer.parseInt(text.substring(4, 6));
				day = Integer.parseInt(text.substring(6, 8));
				result = new int[] { year, month, day };
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	final void getContacts_birthday(){
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Sorts in place; a null or empty list is left alone.
	 */
	public void sortContacts(ArrayList<BirthdayItem> contactList){
		if(contactList != null && contactList.size() > 0){
			Collections.sort(contactList, new ContactNameComparator());
		}
	}

	/**
	 * Orders by SortKeyUtils key. "@" sorts before everything, "#" after everything, and other
	 * keys sort by String.compareTo. For example, keys "@" and "b" give -1, and "#" and "a" give
	 * 1.
	 */
	public class ContactNameComparator implements Comparator<BirthdayItem> {
		@Override public int compare(BirthdayItem c1, BirthdayItem c2) {
			String c1Name = SortKeyUtils.getSortKey(c1.name);
			String c2Name = SortKeyUtils.getSortKey(c2.name);

			if(c1Name.equals(c2Name)){
				return 0;
			} else if(c1Name.equals("@") || c2Name.equals("#")){
				return -1;
			} else if(c1Name.equals("#") || c2Name.equals("@")){
				return 1;
			} else {
				return c1Name.compareTo(c2Name);
			}
		}
	}

	public CalendarImportBirthdayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setImportButton(Button importButton) {
		this.importButton = importButton;
	}

	/**
	 * In settings mode this runs only until isLoaded is set; otherwise it runs on every call. The
	 * inner !fromSettings checks mean a ConcurrentModificationException in settings mode is
	 * dropped silently. In the other mode it shows a toast and finishes the host Activity.
	 */
	public void startImport() {
		if (fromSettings) {
			if (!isLoaded) {
				try {
					prepareBirthdays();
				} catch (ConcurrentModificationException ex) {
					if(!fromSettings){
						CalendarUtils.showToast(context,
								"导入失败！");
						((Activity) context).finish();
					}
				}
			}
		} else {
			try {
				prepareBirthdays();
			} catch (ConcurrentModificationException ex) {
				if(!fromSettings){
					CalendarUtils.showToast(context,
							"导入失败！");
					((Activity) context).finish();
				}
			}
		}
	}

	ArrayList<BirthdayItem> sortedContacts = new ArrayList<>();

	/**
	 * Copies contacts into sortedContacts on the calling thread, so the background loop iterates
	 * the copy rather than contacts. shutdown lets the queued task finish and then ends the
	 * thread.
	 */
	private void prepareBirthdays() throws ConcurrentModificationException {
		sortedContacts.clear();
		sortedContacts.addAll(contacts);

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<BirthdayItem> finalBirthdays = new ArrayList<>();
				for(BirthdayItem item:sortedContacts){
					if(item.selected){
						finalBirthdays.add(item);
					}
				}
			}
		});
		executor.shutdown();
	}

	/**
	 * Inflates the layout, wires the toggle, save and empty-state taps, attaches the root view,
	 * and then asks for READ_CONTACTS.
	 */
	private void initViews() {
		lunarManager = new CnNongLiManager();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_calendarimportbirthday, null);
		loadingView = (LoadingView) rootView.findViewById(R.id.progressBar);
		// The empty listener makes the loading view take taps, so they do not reach the list
		// beneath it while loading.
		loadingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
		// Tapping the empty state closes the host, so the context must be an Activity.
		noDataLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ((Activity)context).finish();
			}
		});
		noDataLayout.setVisibility(GONE);
		monthLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		allNormalText = (TextView) rootView.findViewById(R.id.textView_allNormal);
		allNormalText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This flips the flag, the header image and every item's selected value, like the
				// selectedLayout handler.
				allSelected = !allSelected;
				for (BirthdayItem item : contacts) {
					item.selected = allSelected;
				}
				selectAllImage.setImageResource(allSelected ? R.drawable.check_box_sel
						: R.drawable.check_box_bg);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		saveButton = (Button) rootView.findViewById(R.id.button_save);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity finishes straight away; the selection work in prepareBirthdays runs
				// on its own executor and is not awaited.
				startImport();
				((Activity)context).finish();
			}
		});

		selectedLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_selected);
		selectedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				allSelected = !allSelected;
				for (BirthdayItem item : contacts) {
					item.selected = allSelected;
				}
				selectAllImage.setImageResource(allSelected ? R.drawable.check_box_sel
						: R.drawable.check_box_bg);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

			}
		});

		listView = (ListView) rootView.findViewById(R.id.gridView1);
		selectAllImage = (ImageView) rootView.findViewById(R.id.imageView_isSelected_all);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
									long arg3) {
			}
		});
		addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// RxPermissions needs an Activity, so with any other context no permission request is
		// made.
		if (context instanceof Activity) {
			new RxPermissions((Activity) context)
					.request("android.permission.READ_CONTACTS")
					.subscribe(new ContactsPermissionCallback(this));
		}
	}

	final void loadContactDetail(final String phoneNumber){
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Returns true for a null or empty list, as well as when no item is ticked.
	 */
	public boolean isNoneSelected(){
		boolean noneSelected = true;

		if(contacts != null && contacts.size() > 0){
			for(BirthdayItem item:contacts){
				if(item.selected){
					noneSelected = false;
					break;
				}
			}
		}

		return noneSelected;
	}

	/**
	 * AsyncQueryHandler runs the query on a worker thread and calls onQueryComplete on the thread
	 * that created it. The per-row number lookups therefore move to an executor.
	 */
	class ContactQueryHandler extends AsyncQueryHandler {
		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object o, final Cursor cursor) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (cursor != null) {
						Map<String, ContactBean> result = new HashMap<String, ContactBean>();
						// Column indexes follow the projection in getContacts: 0 is the name, 2
						// the photo id and 3 the contact id. A repeated number overwrites the
						// earlier entry, and contacts without a number share the "" key.
						while (cursor.moveToNext()) {
							int contactId = cursor.getInt(3);
							String phoneNumber = getPhoneByRawId(contactId);

							ContactBean bean = new ContactBean();
							bean.name = cursor.getString(0);
							bean.icon = cursor.getString(2);

							result.put(phoneNumber, bean);
						}
						cursor.close();
						handler.obtainMessage(0, result).sendToTarget();
					} else {
						// A null cursor still posts what 0, so handler can show the empty state.
						handler.obtainMessage(0, null).sendToTarget();
					}
				}
			});
			executor.shutdown();
		}
	}

	ContactAdapter adapter;
	HashMap<String, BirthdayItem> contactMap = new HashMap<>();

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private String getPhoneByRawId(int rawId) {
		Cursor cursor = context.getContentResolver().query(
				Data.CONTENT_URI,
				new String[] { Phone.NUMBER },
				Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' and "
						+ ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "='" + rawId + "'",
				null, null);
		String phoneNumber = "";
		if (cursor != null && cursor.moveToFirst()) {
			phoneNumber = cursor.getString(0);
		}
		if (cursor != null)
			cursor.close();
		return phoneNumber;
	}

	/**
	 * String counterpart of the dash branch of parseBirthday, keeping leading zeros: "--03-15"
	 * gives {"0","03","15"}. Month and day are not checked as numbers. A year outside the
	 * CalendarUtils range becomes "0". Text without a dash gives {"","",""}, since the eight-digit
	 * form is not handled here.
	 */
	private String[] splitBirthday(String text) {
		String year = "";
		String month = "";
		String day = "";

		String[] sDate = text.replaceAll("--", "").split("-");
		String[] result = new String[] { year, month, day };

		if (text.contains("-")) {
			try {
				if (sDate.length == 2) {
					month = sDate[0];
					day = sDate[1];
					result = new String[] { "0", month, day };
				} else {
					int parsedYear = Integer.parseInt(sDate[0]);
					year = parsedYear < CalendarUtils.minYear
							|| parsedYear > CalendarUtils.maxYear ? "0" : parsedYear + "";
					month = sDate[1];
					day = sDate[2];

					result = new String[] { year, month, day };
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Result is true only when every item is selected, so an empty list also counts as all
	 * selected. It updates both the header image and the field.
	 */
	final void updateSelectAllState(){
		boolean allSelected = true;
		for(BirthdayItem item:contacts){
			if(!item.selected){
				allSelected = false;
				break;
			}
		}

		selectAllImage.setImageResource(allSelected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
		this.allSelected = allSelected;
	}

	/**
	 * selected and hasContact default to true. In getView, calendarType 1 means a solar date
	 * string and any other value means a lunar one.
	 */
	class BirthdayItem {
		String phoneNumber;
		boolean selected = true;
		public int calendarType;
		public int sex;

		/**
		 * Missing keys default to "" for birthday and phone and 1 for is_normal and sex. birthday
		 * is read as yyyyMMdd, so "19900315" gives 1990, 3, 15. A shorter string throws in
		 * substring, which is caught, and the fields assigned before the failure keep their
		 * values.
		 */
		public void fromJson(JSONObject json) throws JSONException {
			birthday = json.has("birthday")?json.getString("birthday"):"";
			phoneNumber = json.has("phone_number")?json.getString("phone_number"):"";
			calendarType = json.has("is_normal")?json.getInt("is_normal"):1;
			sex = json.has("sex")?json.getInt("sex"):1;
			try {
				year = Integer.parseInt(birthday.substring(0,4));
				month = Integer.parseInt(birthday.substring(4,6));
				day = Integer.parseInt(birthday.substring(6,8));
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}

		String birthday;

		/**
		 * Equality uses phoneNumber alone, and hashCode multiplies its hash by day; both need a
		 * non-null phoneNumber.
		 */
		@Override public boolean equals(Object o) {
			if(this == o) return true;
			if(!(o instanceof BirthdayItem)) return false;
			BirthdayItem item = (BirthdayItem)o;
			return item.phoneNumber.equals(this.phoneNumber);
		}

		@Override public int hashCode() {
			return this.phoneNumber.hashCode() * this.day;
		}

		@Override public String toString() {
			return super.toString();
		}

		public int year;
		public int month;
		public int day;
		boolean hasContact = true;
		public String name = "";
		public String icon;
	}

	class ContactViewHolder {
		ImageView icon;
		TextView nameView;
		public TextView phoneView;
		public ImageView checkBox;
		public ImageView iconLogo;
		public TextView lunarTag;
	}

	/**
	 * Shares the list handed to setContacts rather than copying it. getItem and getItemId return
	 * fixed values, so callers work with positions directly.
	 */
	class ContactAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<BirthdayItem> contacts;
		ContactViewHolder holder;

		@Override public int getCount() {
			return contacts == null ? 0 : contacts.size();
		}

		@Override public Object getItem(int i) {
			return null;
		}

		@Override public long getItemId(int i) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.ECLAIR)
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(context);
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_calendarimportbirthday,null);
				holder = new ContactViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.imageView_contact_icon);
				holder.iconLogo = (ImageView)convertView.findViewById(R.id.imageView_contact_icon_logo);
				holder.nameView = (TextView)convertView.findViewById(R.id.textView_contact_name);
				holder.phoneView = (TextView)convertView.findViewById(R.id.textView_contact_phone);
				holder.checkBox = (ImageView)convertView.findViewById(R.id.imageView_isSelected);
				holder.lunarTag = (TextView) convertView.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder)convertView.getTag();
			}

			try {
				// Guards against a position past the end of the list.
				if(position < contacts.size()) {
					ContactBean contactBean;
					final BirthdayItem item = contacts.get(position);
					// Items tied to a contact take their name from contactBeans by phone number,
					// or their own when the number is missing. Other items use their own name and icon.
					if(item.hasContact){
						holder.iconLogo.setVisibility(VISIBLE);
						contactBean = contactBeans.get(item.phoneNumber);
						if (contactBean == null) {
							contactBean = new ContactBean();
							contactBean.name = item.name;
							contactBean.icon = item.icon;
						}
					} else{
						holder.iconLogo.setVisibility(INVISIBLE);
						contactBean = new ContactBean();
						contactBean.name = item.name;
						contactBean.icon = item.icon;
					}

					String sDate = "";
					// Solar example: year 1990, month 3, day 15 gives "1990年3月15日"; with year 0
					// the year is left out, giving "3月15日".
					if (item.calendarType == 1) {
						String year = "";
						if(item.year != 0){
							year = item.year + "年";
						}
						sDate = new StringBuilder().append(year).append(item.month)
								.append("月").append(item.day).append("日").toString();
					} else {
						sDate = CalendarUtils.formatLunarDate(item.year,item.month,item.day,context);
					}
					holder.phoneView.setText(sDate);
					holder.nameView.setText(contactBean.name);
					holder.checkBox.setImageResource(item.selected ? R.drawable.check_box_sel
							: R.drawable.check_box_bg);
					// Listeners are set again on every call because rows are recycled, so each one
					// captures the item now shown.
					holder.checkBox.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							item.selected = !item.selected;
							updateSelectAllState();
							adapter.notifyDataSetChanged();
						}
					});
					holder.icon.setImageResource(R.drawable.person_default);
					if (item.calendarType == 1) {
						holder.lunarTag.setBackgroundResource(R.drawable.btn_gl_on);
					} else {
						holder.lunarTag.setBackgroundResource(R.drawable.btn_nl_off);
					}
					holder.lunarTag.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Toggles 1 and 0; any other value becomes 1.
							item.calendarType = (item.calendarType == 1) ? 0 : 1;
							adapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Sorts the given list in place, so the outer contacts order changes too. It uses the
		 * outer adapter field, which handler assigns before calling this.
		 */
		final void setContacts(ArrayList<BirthdayItem> contacts ){
			synchronized(contacts) {
				this.contacts = contacts;
				sortContacts(this.contacts);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
