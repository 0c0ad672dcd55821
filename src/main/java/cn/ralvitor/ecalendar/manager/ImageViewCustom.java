/*
 * A plain ImageView with the three standard constructors, so it can be inflated from layouts, plus
 * a reset that clears its picture.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 显示网络图片的 ImageView, reset 清掉当前图片 */
public class ImageViewCustom extends ImageView {

    public ImageViewCustom(Context context) {
        super(context);
    }

    public ImageViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
        // A null drawable leaves the view empty until a new image is set.
        setImageDrawable(null);
    }
}
