/*
 * Lists the preload entries of the static picContent so they can be chosen and imported.
 * picContent must be set before this screen starts, because onCreate reads it at once. onCreate
 * runs initViews, then buildDataList, which turns each preload entry into a bean and fills the
 * ListView through refreshList. Each row's checkbox is drawn from checkedStates. Tapping the
 * import text runs GuideImportTask on a new thread, and GuideImportResultHandler is created with
 * the activity for its results.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.data.model.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.refactoring.gson.bean.RecordGuideNetBean;

import java.util.ArrayList;
import java.util.Calendar;

public class GuideDataImportActivity extends EFragmentActivity implements View.OnClickListener {

	// guide content whose preload data is offered for import
	public static RecordGuideNetBean.PicContent picContent;

	private LinearLayout rootLayout;
	private ListView listView = null;
	private Button closeButton;

	/**
	 * Created lazily by buildDataList and only appended to. The adapter reads it by row position.
	 */
	ArrayList<EcalendarTableDataBean> dataList;
	private GuideDataAdapter adapter;
	LoadingProgressDialog loadingDialog;
	private TextView importTextView;
	/**
	 * One flag per preload entry, all true. Entries that fail parsing are left out of dataList, so
	 * dataList can be shorter than this array. Row N then reads flag N, which stays in bounds.
	 */
	boolean[] checkedStates;

	private final String noteType = "NOTE";
	private final String eventType = "EVENT";
	private final String alertType = "ALERT";
	private final String todoType = "TODO";

	/**
	 * Stays 0 until onCreate, then becomes the "guide_id" extra, or -1 if the intent lacks it.
	 */
	int guideId = 0;

	// builds one bean per preload entry, all checked by default
	private void buildDataList() {
		if (dataList == null) {
			dataList = new ArrayList<>();
		}

		// picContent and its preload_data must be non-null here, or this line throws.
		int size = picContent.preload_data.size();
		checkedStates = new boolean[size];
		for (int i = 0; i < size; i++) {
			checkedStates[i] = true;
		}

		for (RecordGuideNetBean.PreloadData preloadData : picContent.preload_data) {
			// The result depends only on picContent.target, so every entry gets the same line type
			// and subcatid.
			int[] typeAndSubcatid = RecordGuideNetBean.confirmLineTypeAndSubcatid(picContent.target);

			int lineType = typeAndSubcatid[0];
			int subcatid = typeAndSubcatid[1];

			EcalendarTableDataBean bean = BeanFactory.createBean(lineType, subcatid);
			// Line type 8 keeps no title. Its rows show the note text instead.
			if (lineType != 8) {
				bean.title = preloadData.title;
			}

			bean.note = preloadData.content;

			// One try covers start_time, cycle_type, cycle_week and advance. A bad value skips
			// the entry, so it is neither listed nor imported; an empty cycle_type, cycle_week or
			// advance counts as 0. Only is_normal has its own fallback, 1.
			try {
				// start_time is epoch milliseconds in the device time zone, and both the s* and n*
				// fields get the same moment. In UTC+8, "0" gives 1970, month 0+1=1, day 1, 08:00.
				long timestamp = Long.parseLong(preloadData.start_time);
				Calendar cal = java.util.Calendar.getInstance();
				cal.setTimeInMillis(timestamp);
				bean.syear = cal.get(Calendar.YEAR);
				bean.smonth = cal.get(Calendar.MONTH) + 1;
				bean.sdate = cal.get(Calendar.DATE);
				bean.shour = cal.get(Calendar.HOUR_OF_DAY);
				bean.sminute = cal.get(Calendar.MINUTE);
				bean.nyear = cal.get(Calendar.YEAR);
				bean.nmonth = cal.get(Calendar.MONTH) + 1;
				bean.ndate = cal.get(Calendar.DATE);
				bean.nhour = cal.get(Calendar.HOUR_OF_DAY);
				bean.nminute = cal.get(Calendar.MINUTE);
				bean.lineType = lineType;

				bean.cycle = TextUtils.isEmpty(preloadData.cycle_type) ? 0 : Integer.parseInt(preloadData.cycle_type);
				bean.cycleWeek = TextUtils.isEmpty(preloadData.cycle_week) ? 0 : Integer.parseInt(preloadData.cycle_week);
				bean.sub_catid = subcatid;
				int isNormal = 1;
				try {
					// A null or empty is_normal also lands on the fallback, since Integer.parseInt
					// throws NumberFormatException for both.
					isNormal = Integer.parseInt(preloadData.is_normal);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				bean.isNormal = isNormal;
				long advance = TextUtils.isEmpty(preloadData.advance) ? 0 : Long.parseLong(preloadData.advance);
				bean.advance = advance;
				// time and update_time come from two separate clock reads, so they can differ
				// slightly.
				bean.time = System.currentTimeMillis();
				bean.update_time = System.currentTimeMillis();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				continue;
			}

			// line type 8 keeps its picture and end date in the attached record
			if (lineType == 8) {
				// The cast relies on BeanFactory returning an EcalendarEvent for line type 8. Any
				// other bean type would throw ClassCastException here.
				EcalendarEvent ecalendarEvent = (EcalendarEvent) bean;
				if (ecalendarEvent.record == null) {
					ecalendarEvent.record = new DataRecordBean();
				}
				DataRecordBean record = ecalendarEvent.record;

				if (record.medias == null) {
					record.medias = new ArrayList<>();
				}
				MediaItem media = new MediaItem();
				media.path = preloadData.pic_url;
				// Each entry adds exactly one media item, whose path is the entry's pic_url.
				ecalendarEvent.record.medias.add(media);

				try {
					// Unlike start_time, a bad end_time only leaves end_date unset. The entry is
					// still listed.
					long endTime = Long.parseLong(preloadData.end_time);
					ecalendarEvent.record.end_date = endTime;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Runs after the media and end date are set, so buildData sees the filled record.
				ecalendarEvent.data = ecalendarEvent.buildData();
			}

			dataList.add(bean);
		}
		refreshList();
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.root);
		listView = (ListView) findViewById(R.id.lv);
		closeButton = (Button) findViewById(R.id.button1);
		importTextView = (TextView) findViewById(R.id.tv_import);
		// A one-pixel translucent black divider between rows.
		listView.setDivider(new ColorDrawable(0x1A000000));
		listView.setDividerHeight(1);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		listView.setSelector(R.color.trans);

		closeButton.setOnClickListener(this);
		importTextView.setOnClickListener(this);

		listView.setOnItemClickListener(new GuideItemClickListener(this));

	}

	/**
	 * The first call creates the adapter and attaches it. Later calls only notify it, so the list
	 * must have been fetched in initViews first.
	 */
	public void refreshList() {
		if (adapter == null) {
			adapter = new GuideDataAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class GuideDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public EcalendarTableDataBean getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			// A null convertView means a new row: it is inflated and its holder is stored as the
			// tag. A recycled row reuses the holder from its tag.
			if (convertView == null) {
				viewHolder = new ItemViewHolder();
				convertView = View.inflate(GuideDataImportActivity.this, R.layout.item_guidedataimport, null);
				viewHolder = new ItemViewHolder();
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_tv);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_tv_time);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			EcalendarTableDataBean dataBean = dataList.get(position);
			if (dataBean.lineType == 8) {
				viewHolder.titleText.setText(dataBean.note);
			} else {
				viewHolder.titleText.setText(dataBean.title);
			}
			// isNormal is passed with the date, so the date text depends on that flag as well as
			// the numbers.
			String time = CalendarUtils.formatDate(dataBean.syear, dataBean.smonth, dataBean.sdate, dataBean.isNormal) + " " + CalendarUtils.formatTime(dataBean.shour, dataBean.sminute);
			viewHolder.timeText.setText(time);
			viewHolder.checkBox.setChecked(checkedStates[position]);

			return convertView;
		}

	}

	public class ItemViewHolder {
		public TextView titleText = null;
		public TextView timeText = null;
		public CheckBox checkBox = null;
	}

	@Override
	public void onClick(View v) {
		if (v == importTextView) {
			// Each tap starts a new thread. The click itself does not block the UI.
			new Thread(new GuideImportTask(this)).start();
		} else if (v == closeButton) {
			GuideDataImportActivity.this.finish();
		}
	}

	Handler handler = new GuideImportResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidedataimport);
		try {
			guideId = getIntent().getIntExtra("guide_id", -1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// initViews must run before buildDataList, because refreshList needs listView to attach
		// the adapter.
		initViews();
		buildDataList();
		applyTheme(rootLayout);
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

}
