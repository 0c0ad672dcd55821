/*
 * A full-width dialog that explains the location permission. Any click routed to onViewClicked
 * first dismisses the dialog, then tells the listener set through setActionListener whether the OK
 * button was pressed.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 定位权限说明：确定后申请定位权限，关闭则不定位
 */
public class LocationDialog extends ScreenWidthDialog {

    private OnActionListener actionListener;

    public LocationDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_location, null));
        ButterKnife.bind(this);
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void onViewClicked(View view) {
        dismiss();
        // With no listener set, the click only closes the dialog.
        if (actionListener == null) {
            return;
        }
        if (view.getId() == R.id.locate_ok_btn) {
            actionListener.onConfirm();
        } else {
            actionListener.onCancel();
        }
    }

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }
}
