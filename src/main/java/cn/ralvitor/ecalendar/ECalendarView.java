package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookFragment;
import cn.ralvitor.ecalendar.tools.notebook.RefreshListener;

import de.greenrobot.event.EventBus;

/**
 * Four-tab host of ECalendar: calendar, notice, notebook, discover. Each tab's fragment is made
 * from its class; a tab whose class is not in the build shows nothing.
 */
public class ECalendarView extends FrameLayout implements View.OnClickListener, NoticeHost {
    public static final String EXTRA_TAB_INDEX = "currentTabPosition";
    private static final String[] TAB_CLASSES = {
            "cn.ralvitor.ecalendar.ECalendarFragment",
            "cn.ralvitor.ecalendar.tools.notice.NoticeFragment",
            "cn.ralvitor.ecalendar.tools.notebook.NoteBookFragment",
            "cn.ralvitor.ecalendar.tools.find.FragmentFind"};
    private static final int[] TAB_IDS = {R.id.tv_tab_calendar, R.id.tv_tab_notice,
            R.id.tv_tab_notebook, R.id.tv_tab_find};

    public boolean needsRefresh = false;
    private final FragmentActivity activity;
    private final Fragment[] tabs = new Fragment[4];
    int currentTab = -1;

    public ECalendarView(AttributeSet attrs, FragmentActivity activity) {
        super(activity, attrs);
        this.activity = activity;
        inflate(activity, R.layout.view_ecalendar, this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(takeTab(0));
    }

    /**
     * Takes the tab an intent asks for, once, so a later resume keeps the tab the user chose.
     */
    private int takeTab(int defaultTab) {
        Intent intent = activity.getIntent();
        int tab = intent.getIntExtra(EXTRA_TAB_INDEX, intent.getIntExtra("loadPosition", defaultTab));
        intent.removeExtra(EXTRA_TAB_INDEX);
        intent.removeExtra("loadPosition");
        return tab;
    }

    Fragment createTab(int index) {
        try {
            Class<?> c = Class.forName(TAB_CLASSES[index]);
            if (index == 1) {
                return (Fragment) c.getConstructor(NoticeHost.class, int.class)
                        .newInstance(this, activity.getIntent().getIntExtra("noticeType", 10));
            }
            Fragment f = (Fragment) c.newInstance();
            if (f instanceof NoteBookFragment) {
                // the notebook tab tells its host when its lock goes up or down; nothing here depends on it
                ((NoteBookFragment) f).setRefreshListener(new RefreshListener() {
                    @Override
                    public void onUnlockChanged(boolean unlocked) {
                    }
                });
            }
            return f;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void showTab(int index) {
        if (index < 0 || index >= tabs.length || index == currentTab) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (currentTab != -1 && tabs[currentTab] != null) {
            ft.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                ft.add(R.id.fl_main_content, tabs[index]);
            }
        } else {
            ft.show(tabs[index]);
        }
        ft.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    public Fragment getTab(int index) {
        return tabs[index];
    }

    /** The calendar tab reloads on the refresh event it listens for. */
    public void refresh() {
        needsRefresh = false;
        EventBus.getDefault().post(new DataRefreshEvent(0));
    }

    /**
     * A new intent (shortcut, notification) may pick another tab; a new link or widget date moves
     * the open calendar to that date.
     */
    public void resume() {
        Intent intent = activity.getIntent();
        if (intent.hasExtra("yearFromWidget")) {
            if (tabs[0] instanceof ECalendarFragment) {
                ECalendarFragment calendar = (ECalendarFragment) tabs[0];
                calendar.selectedYear = intent.getIntExtra("yearFromWidget", calendar.selectedYear);
                calendar.selectedMonth = intent.getIntExtra("monthFromWidget", calendar.selectedMonth);
                calendar.selectedDay = intent.getIntExtra("dateFromWidget", calendar.selectedDay);
                calendar.refreshPages(2);
            }
            // a calendar tab made now reads the date from the intent itself
            showTab(0);
            activity.getSupportFragmentManager().executePendingTransactions();
            intent.removeExtra("yearFromWidget");
        }
        showTab(takeTab(currentTab));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    public void onTypeChanged(int type) {
    }
}
