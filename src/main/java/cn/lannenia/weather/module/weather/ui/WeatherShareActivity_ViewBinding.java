/*
 * Connects WeatherShareActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's fields, and attaches listeners that forward page selection
 * to onPageChanged and clicks on five views to onViewClicked. The views that get listeners are
 * also kept here so unbind can detach them. unbind clears the activity's fields and listeners, and
 * it can run only once per binding.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeatherShareActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private WeatherShareActivity target;

    /**
     * Kept together with pageChangeListener so unbind can remove exactly this listener from the
     * pager.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View backView;
    private View momentView;
    private View friendView;
    private View downloadView;
    private View originalPicView;

    @UiThread
    public WeatherShareActivity_ViewBinding(final WeatherShareActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required; the description string names the field or method in the error
        // raised when the id is missing or the view has another type.
        target.mShareParentLayout = Utils.findRequiredViewAsType(source, R.id.share_parent_view, "field 'mShareParentLayout'", FrameLayout.class);
        target.mShareTopLayout = Utils.findRequiredViewAsType(source, R.id.share_top_layout, "field 'mShareTopLayout'", RelativeLayout.class);
        // The pager is looked up once and then cast, because the same view serves both a field and
        // the page-change method.
        view = Utils.findRequiredView(source, R.id.share_view_pager, "field 'mShareViewPager' and method 'onPageChanged'");
        target.mShareViewPager = Utils.castView(view, R.id.share_view_pager, "field 'mShareViewPager'", WeViewPager.class);
        viewPagerView = view;
        // Only onPageSelected forwards to the activity; scroll progress and scroll state are
        // ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                target.onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.mSharerViewIndicator = Utils.findRequiredViewAsType(source, R.id.sharer_view_indicator, "field 'mSharerViewIndicator'", MagicIndicator.class);
        target.mSharePagerLayout = Utils.findRequiredViewAsType(source, R.id.share_pager_parent_layout, "field 'mSharePagerLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.share_back_img, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // saves or shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx_moment_txt, "method 'onViewClicked'");
        momentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx_friend_txt, "method 'onViewClicked'");
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_download_pic_txt, "method 'onViewClicked'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_original_pic_layout, "method 'onViewClicked'");
        originalPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherShareActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareParentLayout = null;
        target.mShareTopLayout = null;
        target.mShareViewPager = null;
        target.mSharerViewIndicator = null;
        target.mSharePagerLayout = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;

        backView.setOnClickListener(null);
        backView = null;
        momentView.setOnClickListener(null);
        momentView = null;
        friendView.setOnClickListener(null);
        friendView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        originalPicView.setOnClickListener(null);
        originalPicView = null;
    }
}
