/*
 * Hosts the main calendar screen as an ECalendarView built in onCreate, and sets up a see-through
 * status bar on KitKat and later. On restart and whenever the window regains focus, it refreshes
 * the view only if the view's needsRefresh flag is set. onResume always forwards to the view's
 * resume, and the back key does nothing here.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class ECalendar extends EFragmentActivity {
    public static String fromClassName = "from_class_name";
    public static final String ACTION_WIDGET_UPDATE = "cn.ralvitor.ecalendar.longshi_CC_ETOUC_CALENDAR_WIDGET_UPDATE";
    private ECalendarView calendarView;


    /**
     * Only called from onCreate on KitKat or later, so the else branch covers KitKat itself and
     * Lollipop+ devices of the excluded brand.
     */
    private void setupStatusBar(){
         /*兼容Android4.4及以上系统栏透明*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equals("Huawei")) {
            Window window = getWindow();
            //取消状态栏和导航栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);//设置状态栏背景为透明
        }else{
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            //设置状态栏透明
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*兼容Android4.4及以上系统栏透明*/
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setupStatusBar();
        }
        calendarView = new ECalendarView(null, this);
        setContentView(calendarView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch instead of the
        // first.
        setIntent(intent);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if(calendarView!=null){
            if (calendarView.needsRefresh)
               calendarView.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(calendarView != null){
            calendarView.resume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus&&calendarView!=null) {
            // Same check as onRestart, so a view marked stale redraws once the window is back in
            // focus, even without a restart.
            if (calendarView.needsRefresh)
               calendarView.refresh();
        }
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    /**
     * Left empty, so the back key neither finishes nor leaves this screen.
     */
    @Override
    public void onBackPressed() {
        
    }
}
