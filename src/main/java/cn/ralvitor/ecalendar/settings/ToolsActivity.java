/*
 * Shows the tools page. onCreate sets the layout and fetches the PeacockManager instance for the
 * ad app key. initViews themes the header, wires the back button, and fills linearLayout2 with a
 * ToolsView that reports to a ToolsActivityCallback. Each resume logs a page-view statistics
 * event.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;

public class ToolsActivity extends EFragmentActivity {
	Button backButton;
	private LinearLayout newToolsLayout;

	private PeacockManager peacockManager;
	
	ArrayList<AdDex24Bean> adList=new ArrayList<AdDex24Bean>();
	
	private ToolsView toolsView=null;

	/**
	 * Built during field initialization with this activity, so it exists before onCreate hands it
	 * to ToolsView.
	 */
	private ToolsCallback listener=new ToolsActivityCallback(this);

	private void initViews() {

		newToolsLayout = (LinearLayout) findViewById(R.id.LinearLayout_newtools);

		applyTheme(newToolsLayout);
		// 返回按钮
		backButton = (Button) findViewById(R.id.btn_newtools_back);
		backButton.setOnClickListener(createBackClickListener());

		LinearLayout ll=(LinearLayout)findViewById(R.id.linearLayout2);
		// The tools view is added in code and fills its container in both directions.
		toolsView=new ToolsView(this,listener);
		ll.addView(toolsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
	}

	private View.OnClickListener createBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newtools);
		peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.adAppKey);

		initViews();
	}
	
	@Override
	protected void onResume() {
		// Logged on every resume, including returns from other screens, not only on the first
		// open.
		super.onResume();
		//新工具页面展示次数	new tools activity
		StatisticsHelper.onEvent("page_view", -4031L, 4);
	}
	
}
