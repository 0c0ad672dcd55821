/*
 * Shows the images listed in the "pic_paths" extra in a swipeable pager, starting at the
 * "position" extra. onCreate reads the extras, measures the screen and builds the views, then
 * starts ImageDownloadThread to fetch the images. loadBitmap decodes one image at screen width and
 * sends message 3 to the ImageHandler when no bitmap results. The delete button appears only when
 * "isAddNoteActivity" is true, and it opens a confirmation that hands off to DeleteClickListener.
 * When the changed flag is set, leaving through the back button or back key returns positionArray
 * as a RESULT_OK result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.BitmapDecoder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.imagescroll.HackyViewPager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ImageViewer extends EActivity implements View.OnClickListener {
	private String[] picPaths;// 大图地址
	private boolean isAddNote = false;// 判断是否可以删除
	private DisplayMetrics displayMetrics;
	ViewPager viewPager;
	TextView countView;
	private Button deleteButton, backButton, saveButton;
	LinearLayout topBar;
	private LinearLayout viewPagerContainer;
	ArrayList<String> imageUrls;
	ArrayList<Integer> positionArray;
	int position = 0;
	/**
	 * These defaults apply only until onCreate replaces both values with measurements from the
	 * display.
	 */
	private float usableHeight = 480, screenWidth = 320;
	ImagePagerAdapter pagerAdapter;
	boolean changed, canLoad = true;
	ArrayList<View> pageViews = new ArrayList<View>();
	ArrayList<Bitmap> bitmaps;
	BitmapDecoder bitmapDecoder = null;
	/**
	 * Replaced by the "downloaderDir" extra when that extra is non-empty.
	 */
	String saveDir = AppConstants.DOWNLOAD_DIR;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_new);
		picPaths = getIntent().getStringArrayExtra("pic_paths");

		String thisSaveDir = getIntent().getStringExtra("downloaderDir");
		if (!TextUtils.isEmpty(thisSaveDir)) {
			saveDir = thisSaveDir;
		}

		// With no paths there is nothing to page through, so the activity finishes before any view
		// is built or any thread starts.
		if (picPaths == null || picPaths.length < 1) {
			finish();
			return;
		}
		isAddNote = getIntent().getBooleanExtra("isAddNoteActivity", false);
		position = getIntent().getIntExtra("position", 0);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Subtracts 24 dp converted to pixels from the screen height. For example, at 480 dpi that
		// is 24*480/160 = 72 px, so a 1920 px screen leaves 1848.
		usableHeight = displayMetrics.heightPixels - 24
				* displayMetrics.densityDpi / 160f;
		screenWidth = displayMetrics.widthPixels;

		initViews();
		// position is zero-based but shown one-based, so the first of three images reads "1/3".
		countView.setText(position + 1 + "/" + picPaths.length);

		if (isAddNote) {
			deleteButton.setVisibility(Button.VISIBLE);
		} else {
			deleteButton.setVisibility(Button.GONE);
		}

		downloadImages(picPaths);// 开始加载图片
	}

	// 启动线程来加载图片
	private void downloadImages(String[] urls) {
		ImageDownloadThread idt = new ImageDownloadThread(this, urls);
		idt.start();
	}

	/**
	 * Created along with the activity, so it is available before downloadImages starts the thread.
	 */
	Handler handler = new ImageHandler(this);

	/**
	 * Any failure sends message 3 in the finally block: a null decode, an exception or an
	 * OutOfMemoryError. In every failure case the method returns null rather than throwing.
	 */
	Bitmap loadBitmap(String url) {
		Bitmap b = null;
		try {
			b = bitmapDecoder.decode(url, (int) screenWidth);
			if (b == null) {
				return b;
			}
		} catch (Exception e) {
			CalendarUtils.log("decode 图片异常:" + e.getMessage());
			if (b != null)
				b.recycle();
		} catch (OutOfMemoryError e) {
			CalendarUtils.log("decode 图片内存溢出");
			if (b != null)
				b.recycle();
		} finally {
			if (b == null) {
				handler.sendEmptyMessage(3);
			}
		}
		return b;
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Strips any query string, URL-decodes the rest and takes the last path segment as the file
	 * name. For example, ".../a%20b.jpg?x=1" becomes "a b.jpg" under AppConstants.DOWNLOAD_DIR. If
	 * decoding fails, the undecoded name is used.
	 */
	final void deleteDownloadedFile(String url) {
		if (url.contains("?"))
			url = url.substring(0, url.indexOf("?"));
		try {
			url = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String filename = url.substring(url.lastIndexOf("/") + 1);
		File f = new File(AppConstants.DOWNLOAD_DIR + filename);
		if (f.isFile() && f.exists()) {
			f.delete();
		}
	}

	private void initViews() {
		viewPagerContainer = (LinearLayout) findViewById(R.id.linearLayout_imgvs);
		// The pager is created in code and added to the layout container, not inflated from XML.
		viewPager = new HackyViewPager(this);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPagerContainer.addView(viewPager);

		topBar = (LinearLayout) findViewById(R.id.linearLayout_imageViewer_topbar);
		countView = (TextView) findViewById(R.id.textView_count);
		deleteButton = (Button) findViewById(R.id.button_delete);
		backButton = (Button) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == deleteButton) {
			Resources res = getResources();
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitleText(res.getString(R.string.notice));
			confirmDialog.setMessageText(res.getString(R.string.isDel));
			confirmDialog.setPositiveButton(res.getString(R.string.delete),
					new DeleteClickListener(this));
			confirmDialog.setNegativeButton(res.getString(R.string.btn_cancel), null);
			confirmDialog.show();
		} else if (v == backButton) {
			// positionArray is returned only when changed is set. Otherwise the activity closes
			// without setting any result.
			if (changed) {
				positionArray.trimToSize();
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra("positionArray", positionArray);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
		} else if (v == saveButton) {
			// Saves the image at the current pager position, scaled to the screen width, so
			// imageUrls must already hold that index.
			if (CalendarUtils.saveImageToGallery(this, imageUrls.get(position),
					(int) screenWidth)) {
				CalendarUtils.showToast(this, "保存到相册成功");
			} else {
				CalendarUtils.showToast(this, "保存到相册失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 程序退出时，清理图片bitmap
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap b = bitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only attaches the result here. The key still goes to super.onKeyDown, which runs the
			// default back handling in both cases.
			if (changed) {
				positionArray.trimToSize();
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra("positionArray", positionArray);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
