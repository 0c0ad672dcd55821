/*
 * Shows a full-screen confirmation after a VIP purchase. onCreate inflates the card into the base
 * class's content container, sizes it to the display width and the maximum height, and binds the
 * views. Attaching to the window then sets up the window, gives the card a white rounded
 * background and reports an exposure. The confirm button, a tap on the container, back and a touch
 * outside all dismiss it.
 */
package cn.lannenia.weather.module.mine.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.StatisticsReporter;
import cn.lannenia.wlweather.dialog.BaseFullScreenDialog;
import cn.lannenia.wlweather.utils.DensityUtils;

/**
 * 开通vip成功的界面
 */

public class VipOpenDialog extends BaseFullScreenDialog {
    @BindView(R.id.container_layout)
    ConstraintLayout mContainerLayout;

    public VipOpenDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The dialog creates and binds its content before it is attached to the window, so
     * mContainerLayout is already bound when this runs.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupWindow();

        // The radius is 12 dp, converted to pixels for the drawable.
        int radius = DensityUtils.dp2px(getContext(), 12.0F);
        mContainerLayout.setBackground(createRoundedBackground(Color.parseColor("#ffffff"), radius));

        // Runs each time the dialog is attached, so every show reports one exposure.
        StatisticsReporter.reportExposure(mContext, -13L, 5);
    }

    @OnClick(R.id.confirm_btn) public void onCloseBtnClicked() {
        dismiss();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout's root params are ignored and the container
        // decides its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mContentContainer.addView(view);
        // The content spans the full display width, and its height comes from the base class's
        // mMaxHeight.
        setContentView(mContentContainer, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels, (int) mMaxHeight));

        // Binding happens after the view is inflated, because the binding searches this view for
        // its ids.
        ButterKnife.bind(this, view);

        // A tap on the container that no child view consumes also dismisses the dialog.
        mContentContainer.setOnClickListener(v -> dismiss());
    }
}
