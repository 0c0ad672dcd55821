/*
 * Shows the first-slide guide screen, using only its layout with no added behavior.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class FirstSlideGuideActivity extends EActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_slide_guide_activity);
	}
}
