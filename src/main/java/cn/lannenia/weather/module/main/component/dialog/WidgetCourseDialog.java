/*
 * Shows a guide dialog from dialog_widget_guide that cannot be cancelled, using the
 * dialogWindowAnim animation, and its confirm button is bound to dismiss it.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

/**
 * 描述： 轻组建添加引导弹出
 */
public class WidgetCourseDialog extends ScreenWidthDialog {


    public WidgetCourseDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // Keeps the context in the inherited field, as AddAppWidgetDialog does.
        this.context = context;
        setContentView(R.layout.dialog_widget_guide);
        // Binding follows setContentView so that confirm_btn exists when its listener is attached.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.confirm_btn)
    public void onClick() {
        dismiss();
    }
}
