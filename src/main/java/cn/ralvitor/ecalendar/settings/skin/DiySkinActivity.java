/*
 * Hosts a two-page skin chooser: a ViewPager holds the skin list and local theme fragments, and
 * selectTab keeps two tab buttons and their underline labels in step with it. The "type" extra
 * picks the starting page and also what the local theme button does. For 0 the button opens a
 * picture picker, crops the chosen picture to the screen's portrait ratio, then clears the
 * background theme setting and starts TempFileCleaner; for other values it opens
 * SDCardSkinActivity. The public static needsRefresh flag makes onResume reload the local theme
 * page once.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import java.io.File;
import java.util.ArrayList;

public class DiySkinActivity extends EFragmentActivity implements View.OnClickListener{
	LinearLayout rootLayout;
	Button selectedTabButton;
	private Drawable tabSelDrawable;
    private Drawable tabNormalDrawable;
	/**
	 * Tab indices match the page order in fragments: 0 is the skin list, 1 the local theme page.
	 */
	private final int tabIndexFirst= 0;
	private final int tabIndexSecond = 1;
	private Button[] tabButtons = new Button[2];
	private ViewPager viewPager;
	private TextView line1Text;
	private TextView line2Text;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	SkinListFragment skinListFragment;
	private LocalThemeFragment localThemeFragment;
    private Button backButton;
    private Button localThemeButton;
    /**
     * Crop output file; tempUri is its file URI and is handed to the cropper as the output target.
     */
    String tempPath = AppConstants.tempDir + "tempFeng.jpg";
	private Uri tempUri = Uri.parse("file://" + tempPath);
    /**
     * Static, so it is shared by every instance and outlives this activity; onCreate clears it,
     * and onResume resets it after one refresh.
     */
    public static boolean needsRefresh;
    float screenWidth ;
	float screenHeight;
	private int themeColor;
	int type;//0:diy 1:sdcard
	SettingsManager configManager;

	private void initViews(){
		rootLayout = (LinearLayout)this.findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		localThemeButton = (Button) findViewById(R.id.btn_theme_localTheme);
		localThemeButton.setOnClickListener(this);
		tabButtons[tabIndexFirst] = (Button) findViewById(R.id.button1);
		tabButtons[tabIndexFirst].setOnClickListener(this);
		tabButtons[tabIndexSecond] = (Button) findViewById(R.id.button2);
		tabButtons[tabIndexSecond].setOnClickListener(this);
		line1Text = (TextView) findViewById(R.id.tv_line1);
		line2Text = (TextView) findViewById(R.id.tv_line2);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the picture picker started from onClick, and only the first returned path
		// is cropped. Request 1 is the crop started in cropPhoto.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					ArrayList<String> pathList = data.getStringArrayListExtra("pictures");
					if (pathList != null && pathList.size() > 0) {
						String path = pathList.get(0);
						cropPhoto(path);
					}
				}
				break;
			// A successful crop sets the stored background theme to an empty string and starts
			// TempFileCleaner.
			case 1:
					configManager.setBgTheme("");
					new TempFileCleaner(this).start();
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else if(v != selectedTabButton){
			if (v == tabButtons[tabIndexFirst]) {
				viewPager.setCurrentItem(tabIndexFirst);
			}else if (v == tabButtons[tabIndexSecond]) {
				viewPager.setCurrentItem(tabIndexSecond);
			}
		}
		// This check is not part of the chain above: the local theme button also passes the v !=
		// selectedTabButton test but matches no tab, and then acts here according to type.
		if(v == localThemeButton){
			if(type == 0){
				File tmp = new File(AppConstants.tempDir);
				if(!tmp.exists()){
					tmp.mkdirs();
				}
				Intent intent = new Intent(this,  DealImageActivity.class);
				intent.putExtra("actionType", 2);
				intent.putExtra("only", true);
				startActivityForResult(intent, 0);
			}else{
				startActivity(new Intent(DiySkinActivity.this, SDCardSkinActivity.class));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_skin);
		// Cleared on every creation, so a flag left set from before does not trigger a refresh on
		// the first onResume.
		needsRefresh = false;
		configManager = SettingsManager.getInstance(getApplicationContext());
		DiySkinActivity.this.tabSelDrawable = DiySkinActivity.this.getResources().getDrawable(R.drawable.bottom_tab_sel_blue);
		DiySkinActivity.this.tabNormalDrawable = DiySkinActivity.this.getResources().getDrawable(R.drawable.selector_list_bg);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
        initViews();
		skinListFragment = new SkinListFragment();
		skinListFragment.setSelectListener(new SkinSelectListener(DiySkinActivity.this));
		localThemeFragment = new LocalThemeFragment();
		fragments.add(skinListFragment);
		fragments.add(localThemeFragment);
		// The "type" extra, default 0, is both the starting page and the local theme button's
		// mode, and must be 0 or 1, as there are only two pages and two tabs.
		int index = getIntent().getIntExtra("type", 0);
		 type = index;
		 // The fragments list is filled before the adapter is set, since getCount and getItem read
		 // it.
		 SkinPagerAdapter adapter = new SkinPagerAdapter(getSupportFragmentManager());
		 viewPager.setAdapter(adapter);
		 viewPager.setCurrentItem(index);
		 
			// themeColor must be read before selectTab, which paints the underline and the tab
			// text with it.
			themeColor = DiySkinActivity.this.configManager.getThemeColor();
			selectTab(index);
         }
	@Override
	protected void onResume() {
		super.onResume();
		if(needsRefresh && localThemeFragment != null){
			localThemeFragment.refresh();
			needsRefresh = false;
		}
	}
	
	@Override
	protected void onExitPrepare() {
		
		super.onExitPrepare();
	}
	
	public class SkinPagerAdapter extends FragmentPagerAdapter{

		public SkinPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}
	
	/**
	 * Accepts index 0 or 1 only, matching tabButtons. The chosen tab's underline is shown and the
	 * other hidden, and the button label changes with the tab. The previously selected button goes
	 * back to the normal background and gray text, and the new one gets the theme colour text.
	 */
	void selectTab(int index) {
        if (index == 0) {
        	localThemeButton.setText(R.string.newtheme_zidingyi);
        	line1Text.setBackgroundColor(themeColor);
        	line1Text.setVisibility(View.VISIBLE);
        	line2Text.setBackgroundColor(themeColor);
        	line2Text.setVisibility(View.INVISIBLE);
        }else if(index == 1){
        	localThemeButton.setText(R.string.more_skin_13);
        	line2Text.setBackgroundColor(themeColor);
        	line2Text.setVisibility(View.VISIBLE);
        	line1Text.setBackgroundColor(themeColor);
        	line1Text.setVisibility(View.INVISIBLE);
        }

        if (selectedTabButton != null) {
        	selectedTabButton.setBackgroundDrawable(tabNormalDrawable);
        	selectedTabButton.setTextColor(getResources().getColor(R.color.gray3));
        }
        tabButtons[index].setTextColor(themeColor);
        
        selectedTabButton = tabButtons[index];
	}
	
	// crops the chosen picture to the screen's portrait aspect ratio into tempUri
	public void cropPhoto(String path) {
		try {
			File file = new File(path);
			// The sides are swapped when the screen reports landscape, so width ≤ height; for
			// example, 2340 × 1080 becomes an aspect of 1080 : 2340.
			int width = (int) screenWidth;
			int height = (int) screenHeight;
			if (width > height) {
				width = (int) screenHeight;
				height = (int) screenWidth;
			}
			Intent intent = new Intent("com.android.camera.action.CROP");

			// The picture is shared through FileProvider, with a read grant added below, so the
			// cropping app can open it. Any exception, such as a path the provider does not cover,
			// is printed and no crop starts.
			intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.longshi.fileProvider", file), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			// The cropped image is written to tempUri instead of being returned in the result,
			// since return-data is false.
			intent.putExtra("output", tempUri);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Handler handler = new  DiyHandler(this);
}
