/*
 * Shows a bottom-anchored dialog that picks a time from hour and minute wheels filled from string
 * array resources, reusing the address dialog's layout. Each array entry is a number followed by a
 * one-character unit, such as the 分 in "0分", and the code strips that last character before
 * parsing. Choosing the last hour replaces the minutes with a single "0分" entry. A preselected
 * "hour:minute" string is applied on attach, and confirm reports the chosen entries reformatted as
 * two-digit "hour:minute".
 */
package cn.lannenia.weather.module.vip.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;
import cn.lannenia.wlweather.utils.StringUtils;

public class SelectSmsTimeDialog extends ScreenWidthDialog {
    @BindView(R.id.dialog_title_txt)
    TextView mDialogTitleTxt;
    @BindView(R.id.left_wheel)
    WheelView mHourWheel;
    @BindView(R.id.right_wheel)
    WheelView mMinutesWheel;

    /**
     * Filled by the binding from resources before initViews runs.
     */
    @BindArray(R.array.sms_time_hour)
    String[] mHourArray;
    @BindArray(R.array.sms_time_minutes)
    String[] mMinutesArray;

    private OnTimeSelectedListener listener;
    /**
     * Expected as two parts separated by a colon. It is read only in onAttachedToWindow, so it
     * must be set before the dialog is shown.
     */
    private String selectedTime;

    public SelectSmsTimeDialog(@NonNull Context context) {
        super(context);
        // Same layout as the address dialog; only the title and the adapters differ.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_select_address, null));
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // The cast assumes the minute wheel sits in a ConstraintLayout. The weight is changed on
        // the existing params and applies at the next layout pass.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mMinutesWheel.getLayoutParams();
        lp.horizontalWeight = 1;
        mDialogTitleTxt.setText(context.getString(R.string.sms_select_time));
        mHourWheel.setTextSizes(16, 19, 19);
        mHourWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        mMinutesWheel.setTextSizes(16, 19, 19);
        mMinutesWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));

        mHourWheel.setAdapter(new ArrayWheelAdapter<>(mHourArray, 3));
        mMinutesWheel.setAdapter(new ArrayWheelAdapter<>(mMinutesArray, 3));
        // Only the hour wheel listens, because the minute choices depend on the hour.
        mHourWheel.addChangingListener(this::onHourChanged);
    }

    private void onHourChanged(WheelView wheel, int oldValue, int newValue) {
        // 选择最后一个小时时，分钟固定为"0分"
        if (newValue == mHourArray.length - 1) {
            mMinutesWheel.setAdapter(new ArrayWheelAdapter<>(new String[]{"0分"}, 3));
            mMinutesWheel.setCurrentItem(0);
        } else {
            mMinutesWheel.setAdapter(new ArrayWheelAdapter<>(mMinutesArray, 3));
        }
    }

    /**
     * Drops the unit character from each item, parses the rest and joins the two padded numbers
     * with a colon. For example, hour 8 and minute 5, each with its unit, give "08:05". A null
     * item yields an empty string.
     */
    public String formatTime(String hour, String minute) {
        if (hour == null || minute == null) return "";
        int hourInt = StringUtils.parseInt(hour.substring(0, hour.length() - 1));
        int minuteInt = StringUtils.parseInt(minute.substring(0, minute.length() - 1));
        return StringUtils.padTwoDigits(hourInt) + ":" + StringUtils.padTwoDigits(minuteInt);
    }

    public SelectSmsTimeDialog setSelectedTime(String time) {
        this.selectedTime = time;
        return this;
    }

    public SelectSmsTimeDialog setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Applies the same full-width, bottom-anchored window setup as the address dialog.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        // 设置默认选中的时间
        if (selectedTime != null) {
            String[] timeArray = selectedTime.split(":");
            // A value that does not split into exactly two parts leaves both wheels at their
            // defaults.
            if (timeArray.length != 2) return;

            for (int i = 0; i < mHourArray.length; i++) {
                String hour = mHourArray[i].substring(0, mHourArray[i].length() - 1);
                // The comparison is numeric, so "08" matches an entry numbered 8, and the first
                // match wins. For "08:30", the wheels move to the hour entry 8 and the minute
                // entry 30.
                if (StringUtils.parseInt(timeArray[0]) == StringUtils.parseInt(hour)) {
                    mHourWheel.setCurrentItem(i);
                    break;
                }
            }

            for (int i = 0; i < mMinutesArray.length; i++) {
                String minute = mMinutesArray[i].substring(0, mMinutesArray[i].length() - 1);
                if (StringUtils.parseInt(timeArray[1]) == StringUtils.parseInt(minute)) {
                    mMinutesWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @OnClick(R.id.dialog_close_img)
    public void onDialogCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_confirm_btn)
    public void onDialogConfirmClicked() {
        // Items are read from each wheel's current adapter, so the single "0分" adapter set for the
        // last hour is respected.
        if (listener != null) {
            int hourIndex = mHourWheel.getCurrentItem();
            int minutesIndex = mMinutesWheel.getCurrentItem();
            String hour = mHourWheel.getAdapter().getItem(hourIndex);
            String minute = mMinutesWheel.getAdapter().getItem(minutesIndex);
            String format = formatTime(hour, minute);
            listener.onTimeSelected(format);
        }
        dismiss();
    }

    /**
     * Receives the string built by formatTime, which is empty if either item was null.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }
}
