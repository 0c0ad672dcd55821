/*
 * Shows one event's details, taken from a serialized "eventBean" Intent extra, and starts a
 * background EventLoader with the "refDataId" extra when that extra is non-empty. initViews binds
 * the views and click targets and calls fillViews only when the bean is present. Clicks go through
 * onClick. Back finishes the screen, and share shows a ShareHelper and posts a delayed
 * ShareDelayTask. Notice copies the event into the local calendar store through NoticeDao and
 * sends message 1 to handler on success. Join opens joinUrl in WebViewActivity, and the address
 * opens a map app or a web map.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.EventBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import java.util.Calendar;

public class EventDetailActivity extends EActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private Button btnBack, btnShare;
    private LinearLayout btnNotice, btnIn;
    ProgressBar progressBar;
    private TextView tvTitle, tvInterested, tvIn, tvTime, tvAddress, tvDetail;
    private ImageViewCustom ivCover;
    private ImageLoader imageLoader;
    EventBean eventBean;
    /**
     * getStringExtra returns null when the extra is absent, so onCreate tests it with
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String refDataId = "";
    CalendarHelper calendarHelper;
    /**
     * loadEvent starts a new loader thread only while this flag is false.
     */
    boolean isLoading = false;
    private EcalendarTableTaskAndMeetingBean calendarEvent;
    private ShareHelper shareDialog;
    /**
     * Holds the row id from NoticeDao.insert in saveToCalendar. It starts at -1, and -1 after an
     * insert means no success message is sent.
     */
    long savedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findevent_detail);
        // When the extra is missing, eventBean stays null and initViews skips fillViews, leaving
        // the views at their layout defaults.
        eventBean = (EventBean) getIntent().getSerializableExtra("eventBean");
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        refDataId = getIntent().getStringExtra("refDataId");
        initViews();
        // Runs after initViews, so the views are already bound when loading begins.
        if (!TextUtils.isEmpty(refDataId))
            loadEvent(refDataId);
    }

    private void loadEvent(String dataId) {
        if (!isLoading)
            new Thread(new EventLoader(this, dataId)).start();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        setupRootView(rootLayout);
        progressBar = (ProgressBar) findViewById(R.id.pb_small);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvInterested = (TextView) findViewById(R.id.tv_interested);
        tvIn = (TextView) findViewById(R.id.tv_in);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        ivCover = (ImageViewCustom) findViewById(R.id.iv_cover);
        btnNotice = (LinearLayout) findViewById(R.id.btn_notice);
        btnIn = (LinearLayout) findViewById(R.id.btn_in);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnShare = (Button) findViewById(R.id.btn_share);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnNotice.setOnClickListener(this);
        btnIn.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        if (eventBean != null)
            fillViews();
    }

    /**
     * The interested and join counts go through format strings from resources, and the cover image
     * shows note_pic_loading until it loads.
     */
    final void fillViews() {
        tvTitle.setText(eventBean.title);
        tvInterested.setText(String.format(getString(R.string.find_interested), eventBean.interestedCount));
        tvIn.setText(String.format(getString(R.string.find_in), eventBean.joinCount));
        tvTime.setText(eventBean.timeText);
        tvAddress.setText(eventBean.address);
        tvDetail.setText(eventBean.content);
        imageLoader.loadImage(ivCover, eventBean.coverUrl, R.drawable.note_pic_loading, -1, false);
    }

    /**
     * Copies eventBean into a new calendar record. It splits the start and end timestamps into
     * date and time fields, trims the content into a note, stores the reference data, and inserts
     * the record.
     */
    private void saveToCalendar() {
        NoticeDao nd = NoticeDao.getInstance(getApplicationContext());
        calendarEvent = new EcalendarTableTaskAndMeetingBean();
        calendarEvent.title = eventBean.title;
        calendarEvent.sub_catid = 1000;
        calendarEvent.address = eventBean.address;
        // Double.parseDouble throws on a null or non-numeric latitude or longitude, so an empty
        // or missing coordinate is skipped and keeps its default value.
        if (!TextUtils.isEmpty(eventBean.latitude))
            calendarEvent.y = Double.parseDouble(eventBean.latitude);
        if (!TextUtils.isEmpty(eventBean.longitude))
            calendarEvent.x = Double.parseDouble(eventBean.longitude);
        calendarEvent.color = "#00ccff";
        int year = 0, month = 0, day = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(eventBean.startTime);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 stores a March start time as 3, not 2.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        calendarEvent.syear = year;
        calendarEvent.smonth = month;
        calendarEvent.sdate = day;
        calendarEvent.shour = cal.get(Calendar.HOUR_OF_DAY);
        calendarEvent.sminute = cal.get(Calendar.MINUTE);
        // The n* fields copy the start fields, so both groups describe the same start moment.
        calendarEvent.nyear = calendarEvent.syear;
        calendarEvent.nmonth = calendarEvent.smonth;
        calendarEvent.ndate = calendarEvent.sdate;
        calendarEvent.nhour = calendarEvent.shour;
        calendarEvent.nminute = calendarEvent.sminute;
        // The raw start timestamp in milliseconds is kept alongside the split fields.
        calendarEvent.time = eventBean.startTime;
        // A fresh Calendar is used for the end time, leaving the start values above unchanged.
        cal = Calendar.getInstance();
        cal.setTimeInMillis(eventBean.endTime);
        calendarEvent.eyear = cal.get(Calendar.YEAR);
        calendarEvent.emonth = cal.get(Calendar.MONTH) + 1;
        calendarEvent.edate = cal.get(Calendar.DAY_OF_MONTH);
        calendarEvent.ehour = cal.get(Calendar.HOUR_OF_DAY);
        calendarEvent.eminute = cal.get(Calendar.MINUTE);
        String summary = eventBean.content;
        if (!TextUtils.isEmpty(summary)) {
            // Content longer than 100 characters is cut to its first 100 plus "...". For example,
            // 150 characters become 103. Empty content leaves note unset.
            if (summary.length() > 100) {
                summary = summary.substring(0, 100) + "...";
            }
            calendarEvent.note = summary;
        }
        calendarEvent.refType = "open_event";
        calendarEvent.refUid = "";
        // Appending "" turns the numeric eventId into the string reference id.
        calendarEvent.refDataId = eventBean.eventId + "";
        // beanDataToString runs last, after every field above, including cover, has been assigned.
        calendarEvent.buildReferData();
        calendarEvent.cover = eventBean.coverUrl;
        calendarEvent.data = calendarEvent.beanDataToString();
        savedId = nd.insert(calendarEvent);
        // Only a successful insert, one that is not -1, notifies handler.
        if (-1 != savedId)
            handler.sendEmptyMessage(1);
    }

    /**
     * 地图打开的两种方式 geo geo:23.4567,87.2345?q=myLabel
     * http http://ditu.google.cn/maps?hl=zh&mrt=loc&q=39.9075000,116.3972300
     */
    private void openMap() {
        Intent it;
        try {
            // Coordinates and address go into the geo URI as they are. If no app can handle it,
            // startActivity throws and the catch below tries a web map instead.
            String geo = "geo:" + eventBean.latitude + "," + eventBean.longitude + "?q=" + eventBean.address;
            it = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri data;
                // The web query uses the address only when both coordinates are empty. Otherwise
                // it uses "latitude,longitude".
                if (TextUtils.isEmpty(eventBean.latitude) && TextUtils.isEmpty(eventBean.longitude)) {
                    data = Uri.parse("http://ditu.google.cn/maps?hl=zh" + "&mrt=loc&q=" + eventBean.address);
                } else {
                    data = Uri.parse("http://ditu.google.cn/maps?hl=zh" + "&mrt=loc&q=" + eventBean.latitude + ","
                            + eventBean.longitude);
                }
                it = new Intent(Intent.ACTION_VIEW, data);
                startActivity(it);
            } catch (Exception e2) {
                // Reached when no app can open either URI, so the user gets a toast instead of a
                // crash.
                CalendarUtils.showToast(this, R.string.msg_no_map_browser);
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == btnBack) {
            this.finish();
        } else if (v == btnShare) {
            if (null == shareDialog)
                shareDialog = new ShareHelper(this);
            // The share carries the event title and the image path AppConstants.IMAGE_DIR +
            // "shot.jpg".
            shareDialog.setShareContent("", eventBean.title, AppConstants.IMAGE_DIR + "shot.jpg", "");
            shareDialog.show();
            // ShareDelayTask runs 200 ms after the dialog is shown, through the same handler.
            handler.postDelayed(new ShareDelayTask(this), 200);
        } else if (v == btnNotice) {
            saveToCalendar();
        } else if (v == btnIn) {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", eventBean.joinUrl);
            startActivity(intent);
        } else if (v == tvAddress) {
            // The map opens only when the shown address has text after trimming spaces.
            if (!TextUtils.isEmpty(tvAddress.getText().toString().trim()))
                openMap();
        }
    }

    /**
     * Created when the activity object is constructed, so it already exists before onCreate and
     * before any loader or save uses it.
     */
    Handler handler = new EventHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        // The ShareHelper is created lazily on the first share click and kept for reuse, so it is
        // released here only if it was created.
        if (null != shareDialog)
            shareDialog.release();
    }
}
