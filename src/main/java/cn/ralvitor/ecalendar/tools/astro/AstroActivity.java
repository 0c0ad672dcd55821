/*
 * Shows the horoscope screen for one zodiac sign. The sign index comes from SettingsManager, or
 * from today's date when nothing usable is stored, and it sets the header's name, icon and dates
 * before the tab pages are wired up. A ViewPager serves the AstroPage views held in astroPages,
 * and five tab labels jump to pages 0 to 4. Scroll offsets reported through onScrollChanged slide
 * the tab strip up by as much as slideDistance, and isHeaderShowing records the end state so pages
 * entered later start at matching offsets. On exit each page is released, a changed sign is saved
 * and announced on the EventBus, and the star background's thread is stopped.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AstroActivity extends EFragmentActivity implements View.OnClickListener, AstroScrollListener
{
  private LinearLayout astroContentLayout;
  private FrameLayout contentFrame;
  private LinearLayout scrollLayout, scrollTopLayout;
  private RelativeLayout headerLayout;
  private AstroDialog shareDialog;
  private TextView todayText, tomorrowText, weekText, monthText, yearText;
  private TextView todayTopText, tomorrowTopText, weekTopText, monthTopText, yearTopText;
  private Handler handler;
  /**
   * Collapse distance in pixels, 128dp converted in initViews; scroll offsets at or past it count
   * as a fully hidden header.
   */
  private int slideDistance;
  /**
   * True while the header is fully shown; onScrollChanged sets it only at the two ends of the
   * scroll range, so it keeps its last end value while scrolling in between.
   */
  private boolean isHeaderShowing = true;
  String[] names;
  String[] dates;
  String[] zodiacAnimals;
  TextView titleText;
  TextView astroTitleText;
  TextView astroDateText;
  private LinearLayout titleLayout;
  private LinearLayout rootLayout;
  ImageView iconImage;
  private Button backButton;
  private Button shareButton;
  ViewPager viewPager;
  /**
   * Sign currently shown, an index into names, dates, zodiacAnimals and iconResIds, so it must
   * stay within 0 to 11.
   */
  int astroIndex;
  /**
   * Sign index read or computed in onCreate; onExitPrepare compares astroIndex against it to
   * decide whether to save and broadcast.
   */
  private int storedIndex;
  ArrayList<AstroPage> astroPages;
  AstroActivity.AstroPagerAdapter pagerAdapter;
  AstroStarBgView starBgView;
  /**
   * Twelve sign logos, indexed by astroIndex in the same way as the string arrays read in
   * initViews.
   */
  int[] iconResIds;
  private AstroDialog.AstroDialogListener dialogListener;

  public AstroActivity()
  {
    this.iconResIds = new int[] { cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_baiyang, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_jinniu, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_shuangzi, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_juxie, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_shizi, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_chunv, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_tianping, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_tianxie, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_sheshou, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_mojie, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_shuiping, cn.ralvitor.ecalendar.longshi.R.drawable.astro_detail_logo_shuangyu };
    this.astroPages = new ArrayList<>();
    this.handler = new Handler();
    this.dialogListener = new AstroDialogCallback(this);
  }

  /**
   * Restyles the five lower tab labels so only the one at tabIndex looks selected; indexes outside
   * 0 to 4 change nothing, and the top copies of the tabs are never restyled.
   */
  void highlightTab(int tabIndex)
  {
    switch (tabIndex) {
	    case 0:
	      styleSelectedTab(this.todayText);
	      styleUnselectedTab(this.tomorrowText);
	      styleUnselectedTab(this.weekText);
	      styleUnselectedTab(this.monthText);
	      styleUnselectedTab(this.yearText);
	      break;
	    case 1:
	      styleUnselectedTab(this.todayText);
	      styleSelectedTab(this.tomorrowText);
	      styleUnselectedTab(this.weekText);
	      styleUnselectedTab(this.monthText);
	      styleUnselectedTab(this.yearText);
	      break;
	    case 2:
	      styleUnselectedTab(this.todayText);
	      styleUnselectedTab(this.tomorrowText);
	      styleSelectedTab(this.weekText);
	      styleUnselectedTab(this.monthText);
	      styleUnselectedTab(this.yearText);
	      break;
	    case 3:
	    	 styleUnselectedTab(this.todayText);
	         styleUnselectedTab(this.tomorrowText);
	         styleUnselectedTab(this.weekText);
	         styleSelectedTab(this.monthText);
	         styleUnselectedTab(this.yearText);
	      break;
	    case 4:
	      styleUnselectedTab(this.todayText);
	      styleUnselectedTab(this.tomorrowText);
	      styleUnselectedTab(this.weekText);
	      styleUnselectedTab(this.monthText);
	      styleSelectedTab(this.yearText);
	      break;
	    default:
	    	break;
    }
  }

  /**
   * Needs astroIndex set first, as onCreate does, because the header texts and icon are looked up
   * by it.
   */
  private void initViews() {
    // 128dp in pixels, the threshold onScrollChanged uses and the offset given to pages while the
    // header is hidden.
    this.slideDistance = CalendarUtils.dipToPx(this, 128.0F);
    this.names = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.astro_name);
    this.dates = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.astro_date);
    this.zodiacAnimals = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.astro_shuxiang);
    this.starBgView = ((AstroStarBgView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.astroStarBgView));
    this.iconImage = ((ImageView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ItemImage));
    this.astroTitleText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.textView_astro_title));
    this.astroDateText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.textView_astro_date));
    this.titleText = ((TextView)findViewById(com.umeng.umcrash.R.id.title));
    this.backButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.button_back));
    this.shareButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_share));
    this.titleLayout = ((LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_title));
    this.rootLayout = ((LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.layout_root));
    this.todayText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_today));
    this.tomorrowText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_tomorrow));
    this.weekText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_week));
    this.monthText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_month));
    this.yearText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_year));
    this.todayTopText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_today_top));
    this.tomorrowTopText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_tomorrow_top));
    this.weekTopText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_week_top));
    this.monthTopText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_month_top));
    this.yearTopText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_year_top));
    this.scrollTopLayout = ((LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_scroll_top));
    // The top copy of the tab row starts hidden; onScrollChanged shows it only below Honeycomb
    // when the header is fully collapsed.
    this.scrollTopLayout.setVisibility(View.GONE);
    this.scrollLayout = ((LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_scroll));
    this.astroContentLayout = ((LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_astro_content));
    this.headerLayout = ((RelativeLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.linearLayout3));
    this.contentFrame = ((FrameLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.fl_content));
    applyFitsSystemWindows(this.rootLayout);
    // Header for the chosen sign: its name in the title, its name with the zodiac animal in
    // full-width parentheses, and its dates entry.
    this.titleText.setText(this.names[this.astroIndex]);
    this.iconImage.setImageDrawable(getResources().getDrawable(this.iconResIds[this.astroIndex]));
    this.astroTitleText.setText(this.names[this.astroIndex] + "（" + this.zodiacAnimals[this.astroIndex] + "）");
    this.astroDateText.setText(this.dates[this.astroIndex]);
    this.viewPager = ((ViewPager)findViewById(cn.ralvitor.ecalendar.longshi.R.id.viewpager));
    this.viewPager.setOnPageChangeListener(new AstroPageChangeListener(this));
    this.titleLayout.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    this.todayText.setOnClickListener(this);
    this.tomorrowText.setOnClickListener(this);
    this.weekText.setOnClickListener(this);
    this.monthText.setOnClickListener(this);
    this.yearText.setOnClickListener(this);
    // Top tab copies get click listeners only below Honeycomb, the only case in which
    // onScrollChanged makes their row visible.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      this.todayTopText.setOnClickListener(this);
      this.tomorrowTopText.setOnClickListener(this);
      this.weekTopText.setOnClickListener(this);
      this.monthTopText.setOnClickListener(this);
      this.yearTopText.setOnClickListener(this);
    }
    this.headerLayout.setOnClickListener(this);
    this.handler.postDelayed(new AstroPostRunnable(this), 100L);
  }

  // Keeps the pages next to the current one scrolled in line with the header state.
  final void refreshAdjacentPages()
  {
    int selectedIndex = this.viewPager.getCurrentItem();
    // With an empty list there are no neighbours to adjust.
    if (this.astroPages.size() > 0)
    {
      // Neighbours get 0 when the header is showing, otherwise slideDistance, so a swipe lands on
      // a page already aligned; for current item 2 this sets pages 1 and 3 and leaves page 2
      // alone.
      if (selectedIndex + 1 < this.astroPages.size())
        this.astroPages.get(selectedIndex + 1).setScrollOffset(this.isHeaderShowing ? 0 : this.slideDistance);
      if (selectedIndex - 1 >= 0)
        this.astroPages.get(selectedIndex - 1).setScrollOffset(!this.isHeaderShowing ? this.slideDistance : 0);
    }
  }

  /**
   * Sets the target page's offset from the same header state before selectPage jumps to it.
   */
  private void prepareAstroPage(int pageIndex) {
    this.astroPages.get(pageIndex).setScrollOffset(this.isHeaderShowing ? 0 : this.slideDistance);
  }

  private void saveCurrentAstroIndex()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // Calendar.MONTH is zero-based, hence the +1. In January it returns 0 and 1 is passed.
    this.storedIndex = CalendarUtils.getAstroIndexByDate(calendar.get(Calendar.MONTH) + 1, calendar
      .get(Calendar.DAY_OF_MONTH));
    // Stored as a string, the form onCreate parses back.
    SettingsManager.getInstance(this).setAstroIndex("" + this.storedIndex);
  }

  @Override
  protected void onExitPrepare()
  {
    // Releases every page before the index check and the final super call.
    for (int i = 0; i < this.astroPages.size(); ++i) {
      this.astroPages.get(i).release();
    }
    // Only a sign changed during this visit is saved and broadcast; the DataChangedEvent with
    // needRefresh set goes to every EventBus subscriber.
    if (this.storedIndex != this.astroIndex) {
      SettingsManager.getInstance(this).setAstroIndex("" + this.astroIndex);

      DataChangedEvent event = new DataChangedEvent();
      event.needRefresh = true;
      de.greenrobot.event.EventBus.getDefault().post(event);
    }

    // Ends the background view's drawing thread; the view's thread reference is cleared, so its
    // animation can't be started again afterwards.
    this.starBgView.stopStarAnimation();
    super.onExitPrepare();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(cn.ralvitor.ecalendar.longshi.R.layout.astro_activity);
    // An empty or non-numeric stored value falls back to today's sign, which saveCurrentAstroIndex
    // also writes back.
    String storedIndexStr = SettingsManager.getInstance(this).getAstroIndex();
    if (!TextUtils.isEmpty(storedIndexStr)) {
      try {
        this.storedIndex = Integer.parseInt(storedIndexStr);
      } catch (Exception ex) {
        saveCurrentAstroIndex();
      }
    } else {
      saveCurrentAstroIndex();
    }
    // astroIndex starts equal to storedIndex, so exiting without a change skips the save and
    // broadcast.
    this.astroIndex = this.storedIndex;
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back goes through exitActivity and the event is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Logged on every resume, not only on first creation.
    StatisticsHelper.logEvent("page_view", -504L, 5);
  }

  /**
   * Hands the views of the AstroPage objects in astroPages to the ViewPager; instantiateItem
   * returns the view itself as the key, so isViewFromObject is a plain identity check.
   */
  class AstroPagerAdapter extends PagerAdapter
  {
    AstroPagerAdapter()
    {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      // Removes only the view; the AstroPage stays in astroPages and instantiateItem adds the same
      // view again later.
      container.removeView(AstroActivity.this.astroPages.get(position).getView());
    }

    @Override
    public int getCount() {
      return AstroActivity.this.astroPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      AstroPage page = AstroActivity.this.astroPages.get(position);
      // The page learns its position before its view is attached.
      page.bindPosition(position);
      container.addView(page.getView());
      return page.getView();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }
  }

  /**
   * setGestureEnabled is on only while the first page is current and off on every other page.
   */
  public void updateGestureForPage()
  {
    setGestureEnabled(this.viewPager.getCurrentItem() == 0);
  }

  /**
   * Selected tabs use 14sp fake-bold black text; styleUnselectedTab uses 15sp regular gray2.
   */
  private void styleSelectedTab(TextView tab)
  {
    tab.setTextSize(14.0F);
    tab.getPaint().setFakeBoldText(true);
    tab.setTextColor(getResources().getColor(cn.ralvitor.ecalendar.longshi.R.color.black));
  }

  private void styleUnselectedTab(TextView tab) {
    tab.setTextSize(15.0F);
    tab.getPaint().setFakeBoldText(false);
    tab.setTextColor(getResources().getColor(cn.ralvitor.ecalendar.longshi.R.color.gray2));
  }

  /**
   * Selecting the page that is already current returns early, so its offset isn't reset.
   */
  private void selectPage(int targetIndex)
  {
    if (targetIndex == this.viewPager.getCurrentItem()) {
      return;
    }
    prepareAstroPage(targetIndex);

    // false makes the switch immediate instead of scrolling through the pages in between.
    this.viewPager.setCurrentItem(targetIndex, false);
  }

  /**
   * True while viewPager is the front child of contentFrame; lets onScrollChanged reorder children
   * only when a scroll crosses between zones instead of on every event.
   */
  private boolean layerRaised = false;

  @Override
  public void onClick(View v)
  {
    if ((v == this.titleLayout) || (v == this.headerLayout)) {
      // A tap while the dialog is already visible opens no second one.
      if ((this.shareDialog != null) && (this.shareDialog.isShowing()))
        return;
      
      this.shareDialog = new AstroDialog(this, this.dialogListener);
      this.shareDialog.show();
    }
    else if (v == this.backButton) {
      // When no main activity is recorded, ECalendar is started before exiting, so it is open once
      // this screen closes.
      if (ApplicationManager.getInstance().hasMainActivity())
        exitActivity();
      else {
        startActivity(new Intent(this, ECalendar.class));
        exitActivity();
      }
    }
    else if (v == this.shareButton){
      // Shares the page that is current at tap time.
      this.astroPages.get(this.viewPager.getCurrentItem()).share();}
    else if ((v == this.todayText) || (v == this.todayTopText))
      selectPage(0);
    else if ((v == this.tomorrowText) || (v == this.tomorrowTopText))
      selectPage(1);
    else if ((v == this.weekText) || (v == this.weekTopText))
      selectPage(2);
    else if ((v == this.monthText) || (v == this.monthTopText))
      selectPage(3);
    else if ((v == this.yearText) || (v == this.yearTopText))
      selectPage(4);
  }

  /**
   * Splits a page's vertical scroll top into three zones against slideDistance: at or past it the
   * header is hidden and the tab strip pinned at -slideDistance, at or below 0 the header is fully
   * shown, and in between the strip follows the scroll. Example: with slideDistance 384px (128dp
   * at 3x), top 100 gives translationY -100, and top 400 pins it at -384 and hides the header.
   */
  @Override
  public void onScrollChanged(View v, int left, int top, int oldLeft, int oldTop)
  {
    if (top >= this.slideDistance) {
      // header fully scrolled away
      this.isHeaderShowing = false;
      if (this.layerRaised) {
        this.contentFrame.bringChildToFront(this.astroContentLayout);
        // updateViewLayout after bringChildToFront makes the frame lay out again with the new
        // child order.
        this.contentFrame.updateViewLayout(this.astroContentLayout, this.astroContentLayout.getLayoutParams());
        this.layerRaised = false;
      }
      this.headerLayout.setVisibility(View.GONE);
      com.nineoldandroids.view.ViewHelper.setTranslationY(this.scrollLayout, -this.slideDistance);
      // Below Honeycomb the translated strip is swapped for the separate top row, whose tabs got
      // their click listeners in initViews.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        this.scrollTopLayout.setVisibility(View.VISIBLE);
        this.scrollLayout.setVisibility(View.GONE);
      }
    } else if (top <= 0) {
      // back at the top, header fully shown
      this.isHeaderShowing = true;
      if (this.layerRaised) {
        this.contentFrame.bringChildToFront(this.astroContentLayout);
        this.contentFrame.updateViewLayout(this.astroContentLayout, this.astroContentLayout.getLayoutParams());
        this.layerRaised = false;
      }
      this.headerLayout.setVisibility(View.VISIBLE);
      com.nineoldandroids.view.ViewHelper.setTranslationY(this.scrollLayout, 0.0F);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        this.scrollTopLayout.setVisibility(View.GONE);
        this.scrollLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // in between: the pager goes above the content while the tab bar follows the scroll
      if (!this.layerRaised) {
        this.contentFrame.bringChildToFront(this.viewPager);
        this.contentFrame.updateViewLayout(this.viewPager, this.viewPager.getLayoutParams());
        this.layerRaised = true;
      }
      this.headerLayout.setVisibility(View.VISIBLE);
      com.nineoldandroids.view.ViewHelper.setTranslationY(this.scrollLayout, -top);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        this.scrollTopLayout.setVisibility(View.GONE);
        this.scrollLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
