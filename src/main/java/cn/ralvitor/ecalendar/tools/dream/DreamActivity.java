/*
 * Hosts a DreamPanel inside a themed layout and adds the panel's view to the content container.
 * Key presses reach the panel before the default handling runs. The back button uses
 * DreamBackListener, and each resume logs a page-view event.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 周公解梦Activity
 */
public class DreamActivity extends EFragmentActivity {
    DreamPanel dreamPanel;
    private Button backButton;
    LinearLayout rootLayout;
    LinearLayout contentLayout;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dream);
        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
        contentLayout =(LinearLayout) findViewById(R.id.ll_content);
        applyTheme(rootLayout);
        dreamPanel = new DreamPanel(this);
        contentLayout.addView(dreamPanel.getContentView());
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new DreamBackListener(this));
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The panel sees every key first, but its outcome is dropped. super.onKeyDown alone
    	// decides the return value, so the panel cannot consume a key.
    	dreamPanel.onKeyDown(keyCode,event);
    	return super.onKeyDown(keyCode, event);
		
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	 StatisticsHelper.onEvent("page_view", -503L, 5);
    	
    }

}
