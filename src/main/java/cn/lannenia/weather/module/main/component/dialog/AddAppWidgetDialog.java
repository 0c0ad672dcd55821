/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with a swipeable banner of widget
 * preview images, and lets the user add the widget for the page in view. The constructor sets the
 * animation and layout, binds the views and fills the banner. Attaching to the window widens it to
 * the full display and reports a view event. The add button uses the banner position as an index
 * into WidgetConfig.WIDGET_NAMES, while the pages come from WidgetConfig.PREVIEW_IMAGES, so the
 * two arrays are matched by position.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.banner.WeBanner;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.common.utils.SystemUtils;
import cn.lannenia.weather.module.main.model.bean.WidgetInfo;
import cn.lannenia.weather.module.mine.ui.WidgetCourseActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.banner.BannerTransformer;
import cn.lannenia.wlweather.widget.WidgetConfig;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 轻组建添加引导弹出
 */
public class AddAppWidgetDialog extends ScreenWidthDialog {

    @BindView(R.id.banner_view) WeBanner mWeBanner;
    private boolean mAddClicked;

    public AddAppWidgetDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // Stores the context in the inherited field that onAttachedToWindow and onClick read for
        // display metrics and event reports.
        this.context = context;
        setContentView(R.layout.dialog_add_app_widget);
        // Binding has to follow setContentView so that the banner view exists, and initBanner
        // below relies on mWeBanner being bound.
        ButterKnife.bind(this);
        // Because back presses and outside touches are ignored, the dialog closes through the
        // close image or the add button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initBanner();
    }

    /**
     * Builds one banner page per entry of WidgetConfig.PREVIEW_IMAGES, in that order. It also
     * stamps the show time and bumps the show count on every construction, even if show() is never
     * called, e.g. a stored count of 2 becomes 3.
     */
    private void initBanner() {
        List<WidgetInfo> list = new ArrayList<>();
        for (int resId : WidgetConfig.PREVIEW_IMAGES) {
            WidgetInfo data = new WidgetInfo();
            data.resId = resId;
            list.add(data);
        }
        mWeBanner.setPageTransformer(BannerTransformer.Default);
        mWeBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWeBanner.setIsClipChildrenMode(false);
        // Fills each page by casting its object back to the WidgetInfo built above and showing
        // that drawable in the page's banner_img.
        mWeBanner.loadImage((banner, o, view, i) -> {
            WidgetInfo data = (WidgetInfo) o;
            ImageView bannerImg = view.findViewById(R.id.banner_img);
            bannerImg.setImageResource(data.resId);
        });
        mWeBanner.setBannerData(R.layout.item_banner_widget, list);
        PrefUtils.putLong("pref_widget_guide_date", System.currentTimeMillis());
        int widget_guide_count = PrefUtils.getInt("pref_widget_guide_times", 0);
        PrefUtils.putInt("pref_widget_guide_times", widget_guide_count + 1);
    }

    private void openWidgetCourse() {
        WidgetCourseActivity.start(getContext(), true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Overrides the width to the display's full pixel width and pins the window to the
            // bottom each time it is attached.
            p.width = d.widthPixels;
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);
        }
        // The view event fires on every attach, so a dialog that is built but never shown is not
        // reported, unlike the show count kept by initBanner.
        EventReporter.reportView(context, -117L, 2);
    }

    @OnClick({R.id.add_txt})
    public void onClick() {
        int position = mWeBanner.getBannerCurrentItem();
        // A negative index, or one past the end of WIDGET_NAMES (for example 3 with three names),
        // returns with the dialog still open and nothing reported.
        if (position < 0 || position >= WidgetConfig.WIDGET_NAMES.length) {
            return;
        }
        mAddClicked = true;
        // The dialog is dismissed and the click is reported before any widget request or activity
        // launch.
        dismiss();
        EventReporter.reportClickSimple(context, -118L, 2);
        // Add the widget directly on HUAWEI/OPPO with Android O or later, otherwise open the guide
        if (StringUtils.isEqual(SystemUtils.getManufacturer(), "HUAWEI")
                || StringUtils.isEqual(SystemUtils.getManufacturer(), "OPPO")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                openWidgetCourse();
                return;
            }
            // Requests the widget whose name sits at the banner's position, and a false return
            // falls back to the guide screen.
            boolean flag = SystemUtils.addWidget(context, "action_create_widget", WidgetConfig.WIDGET_NAMES[position]);
            Logger.debug("add add widget is success : " + flag);
            if (!flag) {
                openWidgetCourse();
            }
        } else {
            openWidgetCourse();
        }
    }

    @OnClick({R.id.close_img})
    public void onCloseClick() {
        // Closing only dismisses, so no click is reported and mAddClicked stays unchanged.
        dismiss();
    }
}
