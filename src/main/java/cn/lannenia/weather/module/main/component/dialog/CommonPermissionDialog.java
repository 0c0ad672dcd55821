/*
 * Shows a permission prompt dialog. A Builder collects an optional title, description and confirm
 * callback, and create passes itself to the constructor, which inflates the layout, binds the
 * views through ButterKnife and copies the builder values in. When the dialog is attached to a
 * window, its width is set to 76% of the display. Both the confirm button and the close image
 * dismiss the dialog, but only confirm runs the callback.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.utils.StringUtils;

public class CommonPermissionDialog extends BaseDialog {
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.desc_txt)
    TextView mDescTxt;
    private OnConfirmListener listener = null;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CommonPermissionDialog(Context context, Builder builder) {
        super(context);
        setContentView(R.layout.dialog_common_permission_open);
        ButterKnife.bind(this);
        // populate has to run after ButterKnife.bind, because it writes into the bound TextViews,
        // which are still null before binding.
        populate(builder);
    }

    private void populate(Builder builder) {

        // When the title is empty according to StringUtils.isEmpty, the text defined in the layout
        // stays; the description below follows the same rule.
        if (!StringUtils.isEmpty(builder.title)) {
            mTitleTxt.setText(builder.title);
        }

        if (!StringUtils.isEmpty(builder.desc)) {
            mDescTxt.setText(builder.desc);
        }
        listener = builder.listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: a display 1080 pixels wide gives 820, because 1080 × 0.76 = 820.8 and the
            // int cast truncates it.
            lp.width = (int) (d.getWidth() * 0.76f);// 设置窗口宽度为屏幕0.76
            dialogWindow.setAttributes(lp);
        }
    }

    @OnClick({R.id.confirm_btn, R.id.close_img})
    public void onViewClicked(View view) {
        int id = view.getId();
        // A click on the close image skips the listener, but both buttons reach dismiss below.
        if (id == R.id.confirm_btn) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }


    public static class Builder {
        private String desc, title;
        private OnConfirmListener listener;

        public CommonPermissionDialog create(Context context) {
            return new CommonPermissionDialog(context, this);
        }

        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
