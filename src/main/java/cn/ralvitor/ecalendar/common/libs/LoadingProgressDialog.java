/*
 * Modal loading dialog that shows a clock face with animated minute and hour hands above a tip
 * text. The constructor inflates the layout, finds the views, starts both hand animations and sets
 * the content, so the dialog is ready once built. The setters for background, text color and tip
 * text act on the views the constructor stored, and may be called any time after construction.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * 创建加载图片dialog
 *
 */
public class LoadingProgressDialog extends Dialog {
    /**
     * Found in the constructor; setTextColor and setTipText both change this view.
     */
    TextView tipTextView;
    /**
     * Clock area whose background setBackground replaces with a drawable or color resource.
     */
    RelativeLayout rl_main;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_dialog);

        // 获得表层试图
        View v = LayoutInflater.from(context).inflate(R.layout.simple_progress_dialog, null);
        // 表层试图id
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 设置透明背景
        layout.setBackgroundResource(R.color.trans);
        rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
        ImageView jinzhenImageView = (ImageView) v.findViewById(R.id.iv_min);
        ImageView shizhenImageView = (ImageView) v.findViewById(R.id.iv_hour);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // 加载动画
        Animation min_anim = AnimationUtils.loadAnimation(context,
                R.anim.loading_clock_min);
        Animation hour_anim = AnimationUtils.loadAnimation(context,
                R.anim.loading_clock_hour);
        // 转动动画资源
        jinzhenImageView.startAnimation(min_anim);
        shizhenImageView.startAnimation(hour_anim);
        // 创建自定义样式的dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // 是否点击返回键消失
        setCancelable(false);
        // The dialog_view layout becomes the content, full width with wrapped height.
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setBackground(int resid) {
        rl_main.setBackgroundResource(resid);
    }

    public void setTextColor(int color) {
        tipTextView.setTextColor(color);
    }

    public void setTipText(String tipStr) {
        tipTextView.setText(tipStr);
    }
}
