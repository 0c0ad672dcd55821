package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.CalendarCloudView;

import java.util.ArrayList;

/**
 * First-run guide: a pager of the guide pages, the theme choice last (it enters ECalendar).
 */
public class GuideActivity extends EFragmentActivity {
    public long guideTimestamp = 0;
    final ArrayList<View> pages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_introduction);
        RelativeLayout layout = findViewById(R.id.relativeLayout_root);
        applyFitsSystemWindows(layout);
        CalendarCloudView cloud = new CalendarCloudView(this);
        cloud.setGuideContent(R.drawable.guide_cloud, getString(R.string.guide_cloud_title),
                getString(R.string.guide_cloud_text));
        pages.add(cloud);
        addPage("CalendarGpsView", new Class<?>[]{Context.class}, this);
        addPage("CalendarImportBirthdayView", new Class<?>[]{Context.class, boolean.class}, this, false);
        addPage("ThemeSelectView", new Class<?>[]{Context.class}, this);
        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new GuidePagerAdapter(pages));
    }

    /**
     * Adds a guide page of the settings package; a page whose class is not in the build is left out.
     */
    private void addPage(String name, Class<?>[] types, Object... args) {
        try {
            pages.add((View) Class.forName("cn.ralvitor.ecalendar.settings." + name)
                    .getConstructor(types).newInstance(args));
        } catch (ClassNotFoundException e) {
            // not in the build yet
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
