/*
 * Shows the kinds of item the user can create and opens the matching editor. onCreate reads the
 * launch extras (layout variant, selected date, festival and import flags), builds the five
 * CategoryItem entries, and then initViews wires the layouts. Each tap starts an editor for a
 * result, passing the selected date only when one was given. onActivityResult then either finishes
 * with the request code as "type" or, on cancel, closes this screen as well.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CategoryItem;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.CustomNoticeActivity;

public class TaskCategoryActivity extends EActivity implements View.OnClickListener {
	private LinearLayout categoryLayout;// 返回按钮
	private LinearLayout taskAndNoteLayout;// 装载待办、记事的Layout
	private LinearLayout taskLayout;
	private LinearLayout noteLayout;
	private LinearLayout importBirthdayLayout;
	private LinearLayout birthdayLayout;// 生日Layout
	private LinearLayout anniversaryLayout;
	private LinearLayout reciprocalTimeLayout;
	private LinearLayout topLayout;
	private int selectedYear = 0;
	private int selectedMonth = 0;
	private int selectedDate = 0;
	private CategoryItem[] categoryItems = new CategoryItem[5];// 所有的类别都装载在这里
	private boolean needFinishWhenAdded = false;
	private boolean isFestival = false;
	private boolean isAddFromRightTop = false;
	private boolean needShowImportBirthday = false;

	public final int taskType = 1;
	public final int noteType = 2;
	public final int birthdayType = 3;

	private void initViews() {
		categoryLayout = (LinearLayout) findViewById(R.id.LinearLayout_category);
		taskAndNoteLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_taskAndNote);
		taskLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_task);
		noteLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_note);
		birthdayLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_birthday);
		anniversaryLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_anniversary);
		reciprocalTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_reciprocalTime);
		// The import-birthday row is looked up, shown and wired only when both flags are set.
		// Otherwise importBirthdayLayout stays null and no click reaches its case in onClick.
		if (needShowImportBirthday && isAddFromRightTop) {
			importBirthdayLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_importBirthday);
			importBirthdayLayout.setVisibility(View.VISIBLE);
			importBirthdayLayout.setOnClickListener(this);
		}
		// Only the top-launched layout has its top bar height set to wrap its content.
		if(isAddFromRightTop){
			topLayout = (LinearLayout) findViewById(R.id.linearLayout1);
			int width = this.getResources().getDisplayMetrics().widthPixels/2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			topLayout.setLayoutParams(params);
		}
		categoryLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		anniversaryLayout.setOnClickListener(this);
		reciprocalTimeLayout.setOnClickListener(this);
		// For festival entries the task and note row is hidden, leaving the birthday, anniversary
		// and reciprocal-time rows.
		taskAndNoteLayout.setVisibility(isFestival ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * Builds the categories with ids 1000, -1, 1003, 1004 and 1005. onClick passes entries 0, 2, 3
	 * and 4 to the editors, while the note editor gets -1 directly.
	 */
	private void initCategoryItems() {
		categoryItems[0] = new CategoryItem(TaskCategoryActivity.this,
				1000);
		categoryItems[1] = new CategoryItem(TaskCategoryActivity.this, -1);
		categoryItems[2] = new CategoryItem(TaskCategoryActivity.this,
				1003);
		categoryItems[3] = new CategoryItem(TaskCategoryActivity.this,
				1004);
		categoryItems[4] = new CategoryItem(TaskCategoryActivity.this,
				1005);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is passed back as "type": 3 for tasks, 1 for notes, 2 for the others.
		// On success this screen closes only when the caller asked for it; a cancel always closes
		// it.
		if (resultCode == RESULT_OK) {
			Intent retIntent = new Intent();
			retIntent.putExtra("type", requestCode);
			if (needFinishWhenAdded) {
				setResult(RESULT_OK, retIntent);
				finish();
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// overridePendingTransition is called right after finish so the exit animation applies to
		// this close; only the top-launched variant uses it.
		case R.id.LinearLayout_category:
			finish();
			if(isAddFromRightTop){
				overridePendingTransition(R.anim.push_left_in, R.anim.scale_gone);
			}
			break;
		case R.id.linearLayout_cat_task:
			Intent tatIntent = new Intent(TaskCategoryActivity.this,
					TaskAndImportantMeetingActivity.class);
			tatIntent.putExtra("catId", categoryItems[0].catId);
			// The date is forwarded only when at least one of year, month or date is non-zero.
			// With all three at 0, as when the extras are missing, the editor gets none.
			if (selectedYear != 0 || selectedMonth != 0 || selectedDate != 0) {
				tatIntent.putExtra("year", selectedYear);
				tatIntent.putExtra("month", selectedMonth);
				tatIntent.putExtra("date", selectedDate);
			}
			startActivityForResult(tatIntent, 3);
			break;
		case R.id.linearLayout_cat_note:
			Intent noteIntent = new Intent(TaskCategoryActivity.this,
					AddRichNoteActivity.class);
			// The note editor receives catid as the int -1 under a lower-case key, unlike the
			// catId key used for the other editors.
			noteIntent.putExtra("catid", -1);
			if (selectedYear != 0 || selectedMonth != 0 || selectedDate != 0) {
				noteIntent.putExtra("year", selectedYear);
				noteIntent.putExtra("month", selectedMonth);
				noteIntent.putExtra("date", selectedDate);
			}
			startActivityForResult(noteIntent, 1);
			break;
		case R.id.linearLayout_cat_birthday:
			Intent birthIntent = new Intent(TaskCategoryActivity.this,
					CustomNoticeActivity.class);
			birthIntent.putExtra("catId", categoryItems[2].catId);
			if (selectedYear != 0 || selectedMonth != 0 || selectedDate != 0) {
				birthIntent.putExtra("year", selectedYear);
				birthIntent.putExtra("month", selectedMonth);
				birthIntent.putExtra("date", selectedDate);
			}
			// Birthday, anniversary, reciprocal-time and import all use request code 2, so
			// onActivityResult reports them with the same type.
			startActivityForResult(birthIntent, 2);
			break;
		case R.id.linearLayout_cat_anniversary:
			Intent annivIntent = new Intent(TaskCategoryActivity.this,
					CustomNoticeActivity.class);
			annivIntent.putExtra("catId", categoryItems[3].catId);
			if (selectedYear != 0 || selectedMonth != 0 || selectedDate != 0) {
				annivIntent.putExtra("year", selectedYear);
				annivIntent.putExtra("month", selectedMonth);
				annivIntent.putExtra("date", selectedDate);
			}
			startActivityForResult(annivIntent, 2);
			break;
		case R.id.linearLayout_cat_reciprocalTime:
			Intent reciprocalIntent = new Intent(TaskCategoryActivity.this,
					CustomNoticeActivity.class);
			reciprocalIntent.putExtra("catId", categoryItems[4].catId);
			if (selectedYear != 0 || selectedMonth != 0 || selectedDate != 0) {
				reciprocalIntent.putExtra("year", selectedYear);
				reciprocalIntent.putExtra("month", selectedMonth);
				reciprocalIntent.putExtra("date", selectedDate);
			}
			startActivityForResult(reciprocalIntent, 2);
			break;
		case R.id.linearLayout_cat_importBirthday:
			// Build.VERSION.SDK holds the API level as a string. The import screen starts only at
			// ECLAIR or higher; below that a toast is shown.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
				startActivityForResult(new Intent(TaskCategoryActivity.this,
						ImportBirthdayActivity.class), 2);
			} else {
				Toast.makeText(getApplicationContext(), R.string.import_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Extras are read before setContentView and initViews, because isAddFromRightTop picks the
	 * layout and the other flags decide what initViews shows.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAddFromRightTop = getIntent().getBooleanExtra("isAddFromRightTop",
				false);
		needShowImportBirthday = getIntent().getBooleanExtra(
				"isNeedShowImportBirthday", false);
		if(isAddFromRightTop){
			setContentView(R.layout.task_category_activity_top);
		}else{
			setContentView(R.layout.task_category_activity);
		}
		needFinishWhenAdded = getIntent().getBooleanExtra(
				"isNeedFinishActivtyWhenAddFinished", false);
		selectedYear = getIntent().getIntExtra("year", 0);
		selectedMonth = getIntent().getIntExtra("month", 0);
		selectedDate = getIntent().getIntExtra("date", 0);
		isFestival = getIntent().getBooleanExtra("isFestival", false);
		initCategoryItems();
		initViews();
	}
}
