/*
 * Lists the sub-items of the first-level id taken from the intent in a grid. Item taps go to
 * DreamTabItemListener and the back button to DreamTabClickListener. The grid adapter receives the
 * names list that loadContents fills.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlmanacManager;

import java.util.ArrayList;

/**
 * 周公解梦第一级GridView
 */
public class DreamSecondTabActivity extends EFragmentActivity {
	String firstName = "";
	int firstId = 0;
	Button backButton;
	RelativeLayout rootLayout;
	private GridView gridView;
	/**
	 * ids and contents are appended in the same loop, so grid position i shows contents.get(i) and
	 * has id ids.get(i).
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();
	ArrayList<String> contents = new ArrayList<String>();
	AdapterView.OnItemClickListener itemClickListener = new DreamTabItemListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dream_second_tab);
		
		firstName = getIntent().getStringExtra("firstName");
		firstId = getIntent().getIntExtra("firstId", 0);
		loadContents(firstId);
		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout01);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(createBackListener());
		gridView = (GridView) findViewById(R.id.gv_dream_second_tab);
		loadContents(firstId);
		gridView.setOnItemClickListener(itemClickListener);
		DreamTabAdapter adapter = new DreamTabAdapter(this, contents);
		gridView.setAdapter(adapter);

	}
	private View.OnClickListener createBackListener() {
		return new DreamTabClickListener(this);
	}

	/**
	 * Reads column 0 as the id and column 2 as the name. Both lists are cleared first, so calling
	 * it again replaces rather than appends. The cursor is closed even when it is empty.
	 */
	public void loadContents(int firstId) {
		ids.clear();
		contents.clear();
		Cursor cursor = AlmanacManager.getInstance(this).querySubItems(firstId);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ids.add(cursor.getInt(0));
				contents.add(cursor.getString(2));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
