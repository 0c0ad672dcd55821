/*
 * Takes the link from the launching intent's data, passes it to CalendarUtils.openUrl when there
 * is one, and then closes straight away, so the activity never stays on screen.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 
 * <b>类描述 :</b> 处理传入链接的Activity
 * <p>
 * <b>功能说明 :</b>
 * <ul>
 * <li>将 Intent 中的链接交给工具方法处理后立即关闭
 * </ul>
 */
public class DealHttpUrlActivity extends Activity{
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.deal_image_activity);
        Uri uri = getIntent().getData();
		if (uri != null) {
			CalendarUtils.openUrl(this, uri.toString());
		}
        // This runs whether or not a link was present, so an intent with no data still closes the
        // activity.
        finish(); 
    } 
}
