/*
 * Connects BeautyPictureActivity to its layout through ButterKnife. The constructor finds the
 * required tab strip and pager, stores them in the activity's fields and attaches a page-change
 * listener that forwards only page selections to onPageChange. unbind reverses this once, nulling
 * the fields and detaching the listener; a second call throws.
 */
package cn.lannenia.weather.module.picture.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BeautyPictureActivity_ViewBinding implements Unbinder {
    private BeautyPictureActivity target;

    @UiThread
    public BeautyPictureActivity_ViewBinding(BeautyPictureActivity target, View source) {
        this.target = target;

        target.mMagicTab = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'mMagicTab'", MagicIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager' and method 'onPageChange'");
        target.mViewPager = Utils.castView(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        pageView = view;
        // The scroll callbacks are empty and only onPageSelected is forwarded, so onPageChange
        // fires once per newly selected page, whether from a swipe or a tab tap.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                target.onPageChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyPictureActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicTab = null;
        target.mViewPager = null;

        ((ViewPager) pageView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        pageView = null;
    }

    /**
     * Kept so that unbind can remove the same listener instance from the same pager.
     */
    private View pageView;
    private ViewPager.OnPageChangeListener pageChangeListener;
}
