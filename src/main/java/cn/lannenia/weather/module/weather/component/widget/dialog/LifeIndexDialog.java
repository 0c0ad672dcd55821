/*
 * Shows one life index in a dialog: an icon, a short value, a short name, a description and a
 * confirm button that closes it. The static show builds the dialog, fills it through bindData and
 * then hands it to showIfAlive. The constructor has to set the layout before ButterKnife binds the
 * four views and the confirm click, because bindData writes to those bound views.
 */
package cn.lannenia.weather.module.weather.component.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

/**
 * Describe: 生活指数弹框
 */
public class LifeIndexDialog extends ScreenWidthDialog {
    @BindView(R.id.index_icon_img)
    ImageView mIndexIconImg;
    @BindView(R.id.index_value_txt)
    TextView mIndexValueTxt;
    @BindView(R.id.index_title_txt)
    TextView mIndexTitleTxt;
    @BindView(R.id.index_desc_txt)
    TextView mIndexDescTxt;

    public LifeIndexDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_life_index);
        // Binding needs the content view already set; run before setContentView, the required
        // views would not be found and binding would fail.
        ButterKnife.bind(this);
    }

    public static void show(Activity activity, WeatherIndexBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        LifeIndexDialog dialog = new LifeIndexDialog(activity);
        dialog.bindData(bean);
        // Data is bound before showing, so the dialog opens already filled.
        dialog.showIfAlive(activity);
    }

    public void bindData(WeatherIndexBean bean) {
        if (bean == null) {
            return;
        }
        // The icon loads only when ext exists; the three texts are set either way.
        if (bean.ext != null) {
            ImageOptions.ScaleOptions options = new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(context, mIndexIconImg, bean.ext.icon, options);
        }
        mIndexValueTxt.setText(bean.short_value);
        mIndexTitleTxt.setText(bean.short_name);
        mIndexDescTxt.setText(bean.desc);
    }

    @OnClick({R.id.index_confirm_btn})
    public void onConfirmClick() {
        dismiss();
    }
}
