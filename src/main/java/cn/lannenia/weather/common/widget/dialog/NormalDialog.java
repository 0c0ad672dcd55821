/*
 * Declares a two-button dialog whose container, title text, content text and left and right
 * buttons are filled by view id. NormalDialog_ViewBinding sets these fields and sends each
 * button's debounced click to onLeftBtnClick or onRightBtnClick.
 */
package cn.lannenia.weather.common.widget.dialog;

import android.support.constraint.ConstraintLayout;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.lannenia.wlweather.dialog.BaseDialog;

import cn.ralvitor.ecalendar.longshi.R;

public class NormalDialog extends BaseDialog {

    @BindView(R.id.container_layout)
    ConstraintLayout container;
    @BindView(R.id.title)
    TextView mTitleText;
    @BindView(R.id.content)
    TextView mContentText;
    @BindView(R.id.btn_left)
    Button mLeftBtn;
    @BindView(R.id.btn_right)
    Button mRightBtn;

    protected NormalDialog() {
        super(null);
    }

    @OnClick(R.id.btn_left)
    void onLeftBtnClick() {
        throw null;
    }

    @OnClick(R.id.btn_right)
    void onRightBtnClick() {
        throw null;
    }
}
