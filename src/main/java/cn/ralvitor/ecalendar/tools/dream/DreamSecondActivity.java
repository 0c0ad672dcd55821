/*
 * Shows one second-level entry of a dream category, taking its ids and names from the intent
 * extras. A drawer lists the sibling sub-items of firstId and marks the one at secondPosition.
 * That entry's texts fill the main list. secondIds and items are built in the same query loop, so
 * drawer position i matches id secondIds.get(i). The title bar, back and share buttons all use
 * DreamSecondClickListener instances.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.BitmapLoader;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import base.util.log.Logger;

import java.util.ArrayList;

/**
 * 周公解梦第二级List
 */
public class DreamSecondActivity extends EFragmentActivity {
	Handler handler = new DreamSecondHandler(this);
	private String firstName = "";
	String secondName = "";
	private int firstId = 0;//第一级解梦id
	int parentId;//第二级解梦id
	/**
	 * This indexes both secondIds and items. It must be below their size when onCreate loads the
	 * contents.
	 */
	int secondPosition = 0;// 记录第二级列表中哪个位置
	TextView titleView;
	Button shareButton;
	Button backButton;
	ShareDialog shareHelper;
	RelativeLayout rootLayout;
	RelativeLayout titleLayout;
	private DrawerLayout drawerLayout;
	private FrameLayout contentFrame;
	private ListView drawerList;
	private ListView searchList;
	DreamDrawerAdapter drawerAdapter;
	DreamSearchAdapter searchAdapter;
	ArrayList<Integer> secondIds = new ArrayList<Integer>();
	ArrayList<DreamItem> items = new ArrayList<DreamSecondActivity.DreamItem>();
	ArrayList<String> contents = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dream_second);
		
		firstName = getIntent().getStringExtra("firstName");
		firstId = getIntent().getIntExtra("firstId", 0);
		secondPosition = getIntent().getIntExtra("secondPosition", 0);
		parentId = getIntent().getIntExtra("secondId", 0);
		secondName = getIntent().getStringExtra("secondName");
		// Runs before any view lookup, because the drawer adapter and the contents query further
		// down both read the lists it fills.
		loadSecondItems(firstId);
		rootLayout = (RelativeLayout) findViewById(R.id.ll_dreamsecond_root);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_dreamsecond_title);
		applyTheme(rootLayout);
		titleLayout.setOnClickListener(createClickListener());
		titleView = (TextView) findViewById(R.id.tv_dreamsecond_title);
		titleView.setText(secondName);
		backButton = (Button) findViewById(R.id.btn_dreamsecond_back);
		backButton.setOnClickListener(createClickListener());

		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(createClickListener());

		
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new DreamDrawerItemListener(this));
		
		drawerAdapter = new DreamDrawerAdapter(this, items);
		drawerList.setAdapter(drawerAdapter);
		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.dream_second_drawer, null);
		contentFrame.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		searchList = (ListView) layout.findViewById(R.id.lv_dream_search_list);

		// When there are no sub-items, nothing is loaded and the list stays empty. Otherwise the
		// id at the selected position drives the contents query.
		if(secondIds.size() > 0) loadContents(secondIds.get(secondPosition));
		searchAdapter = new DreamSearchAdapter(this, contents);
		searchList.setAdapter(searchAdapter);
		drawerList.setSelection(secondPosition);
		
		// The SD card check comes after the contents load. When the card is unavailable, the
		// loaded texts are discarded and a new adapter shows a single error line.
		if (!BitmapLoader.isSdCardAvailable()) {
			contents.clear();
			String error = "SD卡错误，请检查您的SD卡!";
			contents.add(error);
			DreamSearchAdapter errorAdapter = new DreamSearchAdapter(this, contents);
			searchList.setAdapter(errorAdapter);
		}
	}
	private View.OnClickListener createClickListener() {
		return new DreamSecondClickListener(this);
	}

	public String getShareUrl() {
		// Example: firstId 3 and parentId 12 give the base address followed by id=3&parentId=12.
		// parentId comes from the secondId extra, not from the current drawer selection.
		StringBuilder builder = new StringBuilder("http://share.example/jiemeng/index.html?");
		builder.append("id=" + firstId);
		builder.append("&parentId=" + parentId);
		Logger.debug("getShareUrl=" + builder.toString());
		return builder.toString();
	}
	public void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}
	/**
	 * Column 0 holds the id and column 2 the name. Each row's index is compared with
	 * secondPosition, so at most one item is marked selected. The cursor is closed whether or not
	 * it had rows.
	 */
	public void loadSecondItems(int id) {
		secondIds.clear();
		items.clear();
		Cursor cursor = AlmanacManager.getInstance(this).querySubItems(id);
		if (cursor != null && cursor.moveToFirst()) {
			int index = 0;
			do {
				secondIds.add(cursor.getInt(0));
				DreamItem item = new DreamItem();
				item.name = cursor.getString(2);
				if (secondPosition == index) {
					item.selected = true;
				} else {
					item.selected = false;
				}
				items.add(item);
				index++;
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	/**
	 * Only column 2 is read. The list is cleared first, so a repeated call replaces the texts
	 * instead of adding to them.
	 */
	public void loadContents(int firstId) {
		contents.clear();
		Cursor cursor = AlmanacManager.getInstance(this).queryContents(firstId);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String text = cursor.getString(2);
				// Each literal two-character backslash-n sequence becomes a real newline followed
				// by a star. For example, the text a\nb becomes two lines, a and ★b.
				text = text.replace("\\n", "\n★");
				contents.add(text);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Row model for the drawer adapter. selected is true only for the entry whose index equalled
	 * secondPosition at load time.
	 */
	public class DreamItem {
		String name;
		boolean selected = false;
	}
    @Override
    public boolean useGestureView() {
        return false;
    }
}
