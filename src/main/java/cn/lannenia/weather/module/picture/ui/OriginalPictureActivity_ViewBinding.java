/*
 * Connects OriginalPictureActivity to its layout through ButterKnife. The constructor finds the
 * required photo, back and download views, stores the photo and back views in the activity's
 * fields, and routes clicks on back and download to onBackImgClick and onDownloadClick. unbind
 * clears the fields and both click listeners once; a second call throws.
 */
package cn.lannenia.weather.module.picture.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class OriginalPictureActivity_ViewBinding implements Unbinder {
    private OriginalPictureActivity target;

    @UiThread
    public OriginalPictureActivity_ViewBinding(OriginalPictureActivity target, View source) {
        this.target = target;

        target.mPhotoImg = Utils.findRequiredViewAsType(source, R.id.photo_img, "field 'mPhotoImg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onBackImgClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
        // thread, has run, so a quick double tap does not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackImgClick();
            }
        });
        // The download view has no field in the activity; it is kept only in downloadView so that
        // unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.download_img, "method 'onDownloadClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDownloadClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OriginalPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoImg = null;
        target.mBackImg = null;

        // Removing the listeners drops their references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }

    private View backView;
    private View downloadView;
}
