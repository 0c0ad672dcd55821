/*
 * Home-screen widget provider for a 4x1 quick-add bar. Each refresh rebuilds every placed
 * instance, picks a background image from a per-widget setting, and wires six buttons to
 * activities. The setting is kept in PreferenceStore under "widget" plus the widget id, as a type
 * digit followed by an alpha of 0–255; when it is absent it is seeded from SettingsManager.
 * onUpdate and a custom start-dialog broadcast both call updateWidgets, and the deleted broadcast
 * removes the stored setting. The prefs field is created lazily on whichever path runs first.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.notice.DiyNoticeActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndImportantMeetingActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class MyWidget_Note4x1 extends AppWidgetProvider {
	/**
	 * Reassigned with a fresh layout for each widget in the loop, so no view state carries between
	 * widgets or refreshes.
	 */
	private RemoteViews remoteViews = null;
	PreferenceStore prefs;

	/**
	 * Rebuilds every instance registered for this provider, not only the ids a caller was given,
	 * and pushes each one with updateAppWidget.
	 */
	void updateWidgets(Context context) {
		if(prefs == null)
			prefs = PreferenceStore.getInstance(context);
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ComponentName cn = new ComponentName(context, MyWidget_Note4x1.class);
		int[] widgets = mgr.getAppWidgetIds(cn); 
		for(int i = 0; i < widgets.length; i++){
			 remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_4x1);
			 // stored as background type digit followed by alpha (0-255)
			 String widgettype = prefs.getString("widget" + widgets[i]);
			 // Default percentage: it survives when the stored value is a lone digit, because
			 // parsing the empty alpha throws and the catch keeps 30, which selects the _3 image.
			 int pro = 30;
			 if (!TextUtils.isEmpty(widgettype)) {
				 String type = widgettype.substring(0, 1);
				 String alpha = "";
				 if(widgettype.length() > 1)
					 alpha = widgettype.substring(1, widgettype.length());
				 try {
					// Converts the 0–255 alpha to a percent with integer division: "1128" gives
					// type "1", alpha 128, 12800 / 255 = 50, so widget_b_5.
					pro = Integer.valueOf(alpha) * 100 / 255;
				} catch (Exception e) {
				}
				 
					// Percent bands: 0 uses widget_0, 1–14 uses _1, 15–24 uses _2, and so on in
					// steps of ten up to 85–94 for _9, while 95 and above fall to _10.
					if (type.equals("0")) {
						if (pro == 0)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_0);
						else if (pro > 0 && pro < 15)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_1);
						else if (14 < pro && pro < 25)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_2);
						else if (24 < pro && pro < 35)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_3);
						else if (34 < pro && pro < 45)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_4);
						else if (44 < pro && pro < 55)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_5);
						else if (54 < pro && pro < 65)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_6);
						else if (64 < pro && pro < 75)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_7);
						else if (74 < pro && pro < 85)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_8);
						else if (84 < pro && pro < 95)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_9);
						else
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_w_10);
					} else if (type.equals("1")) {
						// Same bands with the b images; a type digit other than 0 or 1 sets no
						// image here, leaving the layout's own background.
						if (pro == 0)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_0);
						else if (pro > 0 && pro < 15)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_1);
						else if (14 < pro && pro < 25)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_2);
						else if (24 < pro && pro < 35)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_3);
						else if (34 < pro && pro < 45)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_4);
						else if (44 < pro && pro < 55)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_5);
						else if (54 < pro && pro < 65)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_6);
						else if (64 < pro && pro < 75)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_7);
						else if (74 < pro && pro < 85)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_8);
						else if (84 < pro && pro < 95)
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_9);
						else
							remoteViews
									.setImageViewResource(
											R.id.img_widgetnote4x1,
											R.drawable.widget_b_10);
					}
			 } else {
				 // No stored setting yet, so setting 6 of SettingsManager chooses the starting
				 // background.
				 SettingsManager tempSetting = SettingsManager.getInstance(context);
				 int widgetMode = tempSetting.getInt(6);
				 if(widgetMode == 0){
					 remoteViews.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_w_3);
					 pro = 75;
				 }else if(widgetMode == 1){
					 remoteViews.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_b_3);
					 pro = 75;
				 }else{
					 remoteViews.setImageViewResource(R.id.img_widgetnote4x1, R.drawable.widget_0);
					 pro = 0;
				 }
				 // Saved so later refreshes take the stored branch. The 75 is written as the alpha
				 // and read back as 75*100/255 = 29, which lands in the same _3 band set just
				 // above; mode 0 saves "075".
				 prefs.putString("widget" + widgets[i], ""+ widgetMode + pro);
			 }
			 
			 Intent fastnote_intent = new Intent(context, AddRichNoteActivity.class);
			 fastnote_intent.putExtra("isRecording", true);
			 fastnote_intent.putExtra("isWidgetAdd", true);
			 // A timestamped action keeps this Intent from matching an earlier one; PendingIntent
			 // matching ignores extras, so it would otherwise return an existing PendingIntent
			 // carrying stale extras.
			 fastnote_intent.setAction("widgte_weather_" + System.currentTimeMillis());
			 PendingIntent pendingIntent_get = PendingIntent.getActivity(context, 0, fastnote_intent, 0);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_record, pendingIntent_get);
			 
			 fastnote_intent = new Intent(context, AddRichNoteActivity.class);
			 fastnote_intent.putExtra("isWidgetAdd", true);
			 // A different action prefix keeps the text button's PendingIntent apart from the
			 // record button's, whose Intent differs from this one only by the isRecording extra.
			 fastnote_intent.setAction("widgte_weather" + System.currentTimeMillis());
			 pendingIntent_get = PendingIntent.getActivity(context, 0, fastnote_intent, 0);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_text, pendingIntent_get);

			 Intent addMeetingAction_intent = new Intent(context, TaskAndImportantMeetingActivity.class);
			 Calendar calSC = Calendar.getInstance();
			 addMeetingAction_intent.putExtra("year", calSC.get(Calendar.YEAR));
			 // Calendar months start at 0, so 1 is added to pass 1–12.
			 addMeetingAction_intent.putExtra("month", (calSC.get(Calendar.MONTH)+1));
			 addMeetingAction_intent.putExtra("date", calSC.get(Calendar.DATE));
			 addMeetingAction_intent.putExtra("catId", 1000);
			 addMeetingAction_intent.putExtra("isWidgetAdd", true);
			 addMeetingAction_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 // This Intent has no unique action, so FLAG_UPDATE_CURRENT is what replaces the date
			 // extras of a matching existing PendingIntent with today's.
			 PendingIntent pendingIntent_add_meeting_action = PendingIntent.getActivity(context, 0, addMeetingAction_intent, PendingIntent.FLAG_UPDATE_CURRENT);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_action, pendingIntent_add_meeting_action);
			 
			 Intent alartIntent = new Intent(context, DiyNoticeActivity.class);
			 alartIntent.putExtra("catId", 5014);
			 alartIntent.putExtra("new", true);
			 alartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 alartIntent.putExtra("isWidgetAdd", true);
			 PendingIntent pendingIntent_get1 = PendingIntent.getActivity(context, 0, alartIntent, 0);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_notice, pendingIntent_get1);
			 
			 Intent takephoto_intent = new Intent(context, DealImageActivity.class);
			 takephoto_intent.putExtra("actionType",1);
			 takephoto_intent.putExtra("isFromFastAdd", true);
			 takephoto_intent.putExtra("isWidgetAdd", true);
			 takephoto_intent.putExtra("catId", 1000);
			 takephoto_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 PendingIntent pendingIntent_get2 = PendingIntent.getActivity(context, 0, takephoto_intent, 0);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_cam, pendingIntent_get2);
			 
			 Intent intent3 = new Intent(context, ECalendar.class);
			 intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, intent3, 0);
			 remoteViews.setOnClickPendingIntent(R.id.bt_widgenote4x1_more,
					 pendingIntent3);
			 
			 mgr.updateAppWidget(widgets[i], remoteViews);
		}
	}


	@Override
    public void onReceive(Context context, Intent intent) {
            // Lets the base class dispatch the standard widget broadcasts, such as an update going
            // to onUpdate, before the custom handling below.
            super.onReceive(context, intent);

            String action = intent.getAction();
 
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
                    // forget the stored background setting of the removed widget
                    int appWidgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
                    // A receiver instance may handle this broadcast without ever having run
                    // updateWidgets, so prefs is created here as well.
                    if(prefs == null)
                    	prefs = PreferenceStore.getInstance(context);
                    prefs.remove("widget" + appWidgetId);
            } else if (action.equals("cn.ralvitor.ecalendar_classics_ACTION_ETOUCH_WIDGETNOTE4X1_STARTDIALOG")) {
            		// Refreshes every instance first, so the views are current whether or not the
            		// dialog opens.
            		updateWidgets(context);
            		if(prefs == null)
            			prefs = PreferenceStore.getInstance(context);
            		// The dialog opens only while the store's show flag is set;
            		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
            		// activity.
            		if(prefs.isShowWidgetDialog()) {
            			Intent dialogAction_intent = new Intent(context, WidgetDialog.class);
            			dialogAction_intent.setAction("widgetdialog" + System.currentTimeMillis());
            			dialogAction_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dialogAction_intent);
            		}
            		
        			// Logged on every start-dialog broadcast, whether or not the dialog was shown.
        			MobclickAgent.onEvent(context, "ss_widget", "quic_note");
            }
    }
	
	

    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
    	// The appWidgetIds argument is not used, because updateWidgets looks up all ids itself.
    	updateWidgets(context);

    	super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
