/*
 * Shows a full-width dialog pinned to the bottom of the screen with one wheel that lists every
 * integer from a minimum to a maximum, labelled with the "%d°" pattern, and reports the chosen
 * label. The builder-style setters only store the title, range, preselected value and listener.
 * onAttachedToWindow reads those values and applies them, so the setters must run before the
 * dialog is shown. Confirm passes the selected label string, not the integer, to the listener and
 * then dismisses. Close dismisses without calling back.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.weather.common.widget.wheel.RangeWheelAdapter;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

public class ClimateSettingDialog extends ScreenWidthDialog {
    /**
     * -100 means no value was preselected, so a real value of -100 can never be preselected on the
     * wheel.
     */
    private int mCurrentValue = -100;

    public interface OnTemperatureSelectedListener {
        void onTemperatureSelected(String temperature);
    }

    private OnTemperatureSelectedListener mListener;

    @BindView(R.id.dialog_title_txt)
    TextView mDialogTitleTxt;
    @BindView(R.id.left_wheel)
    WheelView mTemperatureWheel;
    @BindView(R.id.right_wheel)
    WheelView mRightWheel;
    private String mTitle;
    /**
     * The default range is 0 to 9, which gives ten items when setRange is never called.
     */
    private int mMinValue = 0;
    private int mMaxValue = 9;

    public ClimateSettingDialog(@NonNull Context context) {
        super(context);
        // setContentView has to come before ButterKnife.bind so the bound views exist, and
        // initView needs those bound fields.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_select_address, null));
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Only the left wheel is used, so the right wheel is hidden.
        mRightWheel.setVisibility(View.GONE);
        mDialogTitleTxt.setText(context.getString(R.string.sms_select_address));
        mTemperatureWheel.setTextSizes(16, 19, 19);
        mTemperatureWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
    }

    public ClimateSettingDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ClimateSettingDialog setCurrentValue(int currentValue) {
        mCurrentValue = currentValue;
        return this;
    }

    public ClimateSettingDialog setListener(OnTemperatureSelectedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * No check is made that min is at most max. When min is larger, the preselection loop in
     * onAttachedToWindow never runs.
     */
    public ClimateSettingDialog setRange(int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        // A non-empty custom title replaces the default title that initView set. A null or empty
        // title keeps the default.
        if (!StringUtils.isEmpty(mTitle)) {
            mDialogTitleTxt.setText(mTitle);
        }
        // The adapter is rebuilt on each attach from the current range, so setRange takes effect
        // on the next show.
        mTemperatureWheel.setAdapter(new RangeWheelAdapter(mMinValue, mMaxValue, "%d°"));
        // The loop stops at index = currentValue - min. For example, with range -10..40 and
        // current 25 it selects index 35. A value outside the range selects nothing, and the wheel
        // keeps its existing position.
        if (mCurrentValue != -100) {
            int index = 0;
            for (int i = mMinValue; i <= mMaxValue; i++) {
                if (i == mCurrentValue) {
                    mTemperatureWheel.setCurrentItem(index);
                    break;
                }
              index++;
            }
        }
    }

    @OnClick(R.id.dialog_close_img)
    public void onDialogCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_confirm_btn)
    public void onDialogConfirmClicked() {
        if (mListener != null) {
            // The wheel index is mapped back through the adapter, so the listener receives the
            // displayed text, such as "25°".
            int itemIndex = mTemperatureWheel.getCurrentItem();
            String item = mTemperatureWheel.getAdapter().getItem(itemIndex);
            mListener.onTemperatureSelected(item);
        }
        dismiss();
    }
}
