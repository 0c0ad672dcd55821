/*
 * Shows one picture full screen and lets the user save it to the device gallery. The start intent
 * carries the image address and id, which loadPicture reads in onCreate. A download tap reports
 * the share event, then either repeats the saved toast or asks for storage permission. Once
 * permission is granted, VIP users save at once; other users save at once when no ad config
 * exists, and otherwise RewardVideoActivity opens first and saving happens in onActivityResult on
 * RESULT_OK. saveToGallery writes the drawable currently shown, so it saves nothing until the
 * image has loaded.
 */
package cn.lannenia.weather.module.picture.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.main.ui.RewardVideoActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.graphics.BitmapSaver;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import java.io.File;

/**
 * FileDes: 美图详情
 *
 */

public class OriginalPictureActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView>
        implements BaseView {

    /**
     * Request code that ties onActivityResult back to the reward video launch.
     */
    private static final int REQ_AD_REWARD_VIDEO = 0x199;

    @BindView(R.id.photo_img)
    ImageView mPhotoImg;
    @BindView(R.id.back_img)
    ImageView mBackImg;

    /**
     * Set only after a save has been written; later download taps then only show the toast.
     */
    private boolean saved;
    private int pictureId;

    public static void start(final Context context, final String url, int picId) {
        Intent intent = new Intent(context, OriginalPictureActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_id", picId);
        context.startActivity(intent);
    }

    private void saveToGallery() {
        // The target folder is the camera folder on external storage. The name carries the current
        // time in milliseconds, so repeated saves get different names.
        String filePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        String fileName = "示例相册" + "--" + System.currentTimeMillis();
        Drawable drawable = mPhotoImg.getDrawable();
        // With no drawable shown yet, the method returns without saving or setting saved, so the
        // user can tap again.
        if (drawable != null) {
            Bitmap bitmap = BitmapSaver.drawableToBitmap(drawable);
            BitmapSaver.saveBitmap(filePath, bitmap, fileName);

            // 通知已经保存图片
            File file = new File(filePath + fileName + ".png");
            // The scanned path adds .png to the name, so it has to match the extension saveBitmap
            // writes. The scan broadcast makes the file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            // 提示用户
            showToast(R.string.share_save_original_picture);
            saved = true;
        }
    }

    private void loadPicture() {
        Intent intent = getIntent();
        if (intent != null) {

            String imgUrl = intent.getStringExtra("extra_url");
            // Defaults to -1 when the intent lacks an id; the id is used only for event reporting.
            pictureId = intent.getIntExtra("extra_id", -1);

            if (!StringUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(this, mPhotoImg, imgUrl);
            } else {
                // An empty or missing address shows the bundled default image instead.
                mPhotoImg.setImageResource(R.drawable.default_weather_bg);
            }

        }
    }

    private void initStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(this);
        // The translucent status bar lets content draw under it, so the back button is pushed down
        // by the status bar height. Because this runs in onCreate before the first layout, editing
        // the params object in place is enough.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBackImg.getLayoutParams();
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        layoutParams.topMargin = statusHeight;
    }

    private void onStoragePermissionResult(PermissionResult result) {
        // A refusal only shows a hint; the user can start the download again by tapping once more.
        if (result.granted) {
            checkRewardThenSave();
        } else {
            showToast(R.string.permission_storage_tip);
        }
    }

    private void requestStoragePermission() {
        // Asks for both write and read storage permission; the result callback decides whether
        // saving continues.
        PermissionUtil.request(this, result -> {
            onStoragePermissionResult(result);
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void checkRewardThenSave() {
        boolean vip = CityManager.getInstance().isVip();
        if (vip) {
            saveToGallery();
        } else {
            // 广告位
            AdDexListBean dexListBean = AdConfigHelper.getAdConfig("weather_pic_download");
            // A missing ad config or ad entry means there is no reward step, and the picture is
            // saved directly.
            if (dexListBean == null) {
                saveToGallery();
                return;
            }
            final AdDexBean dexBean = dexListBean.getSingleAdDexBean();
            if (dexBean == null) {
                saveToGallery();
                return;
            }
            AdInfo targetAdBean = dexBean.getTargetAdInfoBean();
            AdInfo backupAdBean = dexBean.getBackupAdInfoBean();
            Intent intent = new Intent(this, RewardVideoActivity.class);
            // The target and backup ad extras are added only when present, so RewardVideoActivity
            // may receive neither, one or both.
            if (targetAdBean != null) {
                intent.putExtra("adId", targetAdBean.adId);
                intent.putExtra("adSdk", targetAdBean.sdkType);
            }
            if (backupAdBean != null) {
                intent.putExtra("backupAdId", backupAdBean.adId);
                intent.putExtra("backupAdSdk", backupAdBean.sdkType);
            }
            startActivityForResult(intent, REQ_AD_REWARD_VIDEO);
            // Passing zero for both animations makes the ad screen appear without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AD_REWARD_VIDEO) {
            // Any other result, such as a cancelled video, leaves the picture unsaved and saved
            // false.
            if (resultCode == RESULT_OK) {
                saveToGallery();
            }
        }
    }

    @Override
    @OnClick(R.id.back_img)
    public void onBackImgClick() {
        finishIfAlive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        ButterKnife.bind(this);
        initStatusBar();
        loadPicture();
    }

    @OnClick(R.id.download_img)
    public void onDownloadClick() {
        // The share event is reported on every tap, even when the picture was already saved.
        EventReporter.reportPageShare(this, pictureId, 2, "");
        if (saved) {
            showToast(R.string.share_save_original_picture);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view start is reported on every resume, including the return from the reward video.
        EventReporter.reportPageViewStart(this, -1001, 2);
    }
}
