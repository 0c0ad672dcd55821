/*
 * Renders a home-screen widget for one saved notice, and reacts to system and app broadcasts that
 * should refresh or act on it. Each widget instance is mapped to a notice id through AlarmHelper.
 * Most triggers become one UPDATE broadcast per placed widget, carrying that widget's id. The
 * UPDATE branch then looks up the notice, builds fresh RemoteViews and hands the work to an
 * UpdateTask thread. Every onReceive first refreshes today's solar and lunar date fields.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;

import java.util.Date;

public class MyWidget_daoshuri extends AppWidgetProvider {
	/**
	 * Holds the id of the widget being handled; the fan-out loops overwrite it, so afterwards it
	 * holds the last id in the array.
	 */
	int widgetId = -1;
	Handler handler;
	RemoteViews remoteViews = null;
	AlarmHelper dataHelper;
	EcalendarNoticeLightBean noticeBean;
	Context context;
	private int noticeId = -1;
	/**
	 * Today's Gregorian date plus its lunar year, month and day, set by loadToday on each
	 * onReceive.
	 */
	int year = 0, month = 0, day = 0, lunarYear = 0, lunarMonth = 0, lunarDay = 0;
	boolean isLeapMonth = false;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Clears the stored mapping of every removed widget, creating the helper lazily on first
		// use.
		for (int id : appWidgetIds) {
			if (dataHelper == null)
				dataHelper = AlarmHelper.getInstance(context);
			dataHelper.removeWidget(id);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches standard widget actions to onUpdate and onDeleted, so those
		// actions also reach the branches below.
		super.onReceive(context, intent);
		this.context = context;
		// Runs before any branch so the date fields are current for whatever update follows.
		loadToday();
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			// 当Widget被删除时需要干的事, 不开发在这里处理
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			int widgetId = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if (dataHelper == null)
				dataHelper = AlarmHelper.getInstance(this.context);
			// Removes the per-widget key, for example "widget7" for widget id 7, in addition to
			// the removeWidget call in onDeleted.
			dataHelper.removeKey("widget" + widgetId);
		} else {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context); // 如不存在不进行更新
			ComponentName thisAppWidget = new ComponentName(this.context, MyWidget_daoshuri.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			// With no instances of this widget on screen, nothing below needs to run.
			if (appWidgetIds.length <= 0)
				return;
			if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// A missing id extra defaults to -11; the update runs only when the helper's
				// notice id is not -11.
				widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
				if (dataHelper == null)
					dataHelper = AlarmHelper.getInstance(context);
				noticeId = dataHelper.getWidgetNoticeId(widgetId);
				if (noticeId != -11)
					updateWidget(context, noticeId);
			} else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE")) {
				widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
				if (dataHelper == null)
					dataHelper = AlarmHelper.getInstance(context);
				noticeId = dataHelper.getWidgetNoticeId(widgetId);
				if (noticeId != -11)
					updateWidget(context, noticeId);
			} else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.DIALOG")) {
				if (dataHelper == null)
					dataHelper = AlarmHelper.getInstance(context);
				if (dataHelper.isWidgetDialogEnabled()) {
					Intent intent2 = new Intent(context, WidgetDialog.class);
					// The timestamp gives each launch intent a different action from earlier ones.
					intent2.setAction("widgetdialog" + System.currentTimeMillis());
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}
			} else if (action.equals("cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
				if (AppWidgetManager.getInstance(this.context).getAppWidgetIds(
						new ComponentName(this.context, MyWidget_daoshuri.class)).length <= 0)
					return;
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					// Sends one UPDATE broadcast per widget, each carrying its own id, so every
					// instance is redrawn separately through the UPDATE branch.
					for (int i = 0, lenAppWidgetIds = appWidgetIds.length; i < lenAppWidgetIds; i++) {
						widgetId = appWidgetIds[i];
						Intent it = new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
						it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						BroadcastHelper.sendBroadcast(context, it);
					}
				}
			} else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.SEEDETAIL")) {
				// Here a missing id extra defaults to -1, not -11.
				widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (dataHelper == null)
					dataHelper = AlarmHelper.getInstance(context);
				noticeId = dataHelper.getWidgetNoticeId(widgetId);
				// With no linked notice (-11), the widget is redrawn instead of opening details;
				// otherwise the notice id is passed as "dataId".
				if (noticeId == -11) {
					updateWidget(context, noticeId);
				} else {
					Intent intent3 = new Intent(this.context, NoticeDetailActivity.class);

					intent3.putExtra("dataId", noticeId);
					// NEW_TASK is required because a broadcast receiver's context is not an
					// activity.
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent3);
				}
			} else if (action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_UpdateOneNotice")
					|| action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_DelOneNotice")
					|| action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_TimeChanged")
					|| action.equals("android.intent.action.PHONE_STATE")
					|| action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
					|| action.equals("cn.ralvitor.ecalendar.longshi_CC_ETOUC_CALENDAR_WIDGET_UPDATE")) {
				// App data, time and phone-state changes all fan out to per-widget UPDATE
				// broadcasts, just as the screen-on branch does.
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					for (int i = 0, lenAppWidgetIds = appWidgetIds.length; i < lenAppWidgetIds; i++) {
						widgetId = appWidgetIds[i];
						Intent it = new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
						it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						BroadcastHelper.sendBroadcast(context, it);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Draws nothing itself; it sends an UPDATE broadcast for each id, which onReceive then
		// handles.
		int n = appWidgetIds.length;// widget数量
		for (int k = 0; k < n; k++) {
			widgetId = appWidgetIds[k];
			Intent i = new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			BroadcastHelper.sendBroadcast(context, i);
		}
	}

	private void initHandler() {
		// Created only once per provider instance and given a reference to it.
		handler = new UpdateHandler(this);
	}

	public void updateWidget(Context context, int id) {
		if (handler == null)
			initHandler();
		// A fresh RemoteViews from the layout is stored in the field before the background task
		// starts.
		this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daoshuri);
		refreshInBackground(id, context);
	}

	private void loadToday() {
		Date d = new Date();
		// Date counts years from 1900 and months from 0, so both are shifted to calendar values.
		year = d.getYear() + 1900;
		month = d.getMonth() + 1;
		day = d.getDate();
		CnNongLiManager cnNongLiManager = new CnNongLiManager();
		long[] lunar = cnNongLiManager.calGongliToNongli(year, month, day);
		lunarYear = (int) lunar[0];
		lunarMonth = (int) lunar[1];
		lunarDay = (int) lunar[2];
		// The converter's array holds the lunar year, month and day at indexes 0 to 2, and a
		// leap-month flag at index 6 that equals 1 when set.
		isLeapMonth = lunar[6] == 1;
	}

	private void refreshInBackground(int id, Context context) {
		// Each refresh starts its own thread, passing this provider, the notice id and the
		// context.
		new Thread(new UpdateTask(this, id, context)).start();
	}
}
