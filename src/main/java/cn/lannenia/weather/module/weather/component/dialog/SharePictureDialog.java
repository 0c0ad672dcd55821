/*
 * Shows a share sheet with a three-column grid of share targets and builds a picture of a
 * caller-supplied content view with a logo strip stacked under it. Callers pass that view through
 * bindViews and a statistics source through setSourceType. onCreate inflates the sheet, binds its
 * views and, in initView, inserts the logo strip into the host activity's content. Picking a
 * target reports an event, dismisses the sheet and schedules, 500 ms later, either a share to
 * another app or a gallery save once storage permission is granted. toggleCaptureViews(true)
 * prepares the content views before capture and toggleCaptureViews(false) restores them
 * afterwards.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.share.ShareType2;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.graphics.BitmapSaver;
import cn.lannenia.wlweather.common.FileDirUtil;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.support.AppUtil;
import cn.lannenia.wlweather.toast.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.Arrays;

public class SharePictureDialog extends BaseDialog {

    /**
     * Built with the dialog, so delayed work runs on the thread that created it; the 500 ms delays
     * give views changed by toggleCaptureViews(true) time to be laid out and drawn before capture.
     */
    private final Handler handler = new Handler();
    @BindView(R.id.container_layout)
    LinearLayout mContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private int sourceType;
    private View bigAdView;
    private View mBottomLogo;
    private TextView mCurrentTimeView;
    private View shareTitleLayout;
    private ViewGroup mContentView;
    /**
     * Path of the last saved picture, or null when saving returned none; checked before
     * broadcasting or sharing.
     */
    private String mPath;
    /**
     * Whether the ad view was visible when bindViews ran, so toggleCaptureViews(false) brings it
     * back only if it was shown to begin with.
     */
    private boolean bigAdVisible;

    public SharePictureDialog(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        contentLayout.setOnClickListener(this::onCloseClicked);
        mBottomLogo = LayoutInflater.from(context).inflate(R.layout.layout_share_bottom_logo, null);
        // The context must be an Activity; the logo goes in at index 0 of its content view, full
        // width and common_len_230px tall, so it gets measured and can later be read by
        // captureViewDrawingCache.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        viewGroup.addView(mBottomLogo, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.common_len_230px)));
        ShareItemAdapter adapter = new ShareItemAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Three columns, so the first row holds positions 0 to 2, the only ones onItemClicked acts
        // on.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(adapter);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Stacks the content capture above the logo capture in a screen-wide ARGB_8888 bitmap whose
     * height is their sum; content 1800 px tall and a 230 px logo give 2030 px, with the logo
     * drawn from y = 1800. A part whose capture returned null is skipped.
     */
    private String saveScreenshot(String filePath) {
        Bitmap bgBmp = captureGroup(mContentView);
        int height = 0;
        if (bgBmp != null) {
            height += bgBmp.getHeight();
        }
        Bitmap bottomBmp = captureViewDrawingCache(mBottomLogo);
        if (bottomBmp != null) {
            height += bottomBmp.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        if (bgBmp != null) {
            canvas.drawBitmap(bgBmp, matrix, null);
        }
        // When the content capture succeeded, the logo is shifted down by the content height so
        // the two never overlap.
        if (bottomBmp != null) {
            matrix.setTranslate(0, bgBmp != null ? bgBmp.getHeight() : 0);
            canvas.drawBitmap(bottomBmp, matrix, null);
        }
        toggleCaptureViews(false);
        // The name joins a fixed prefix, today's month and day and the current millisecond time,
        // which keeps repeated saves on the same day apart.
        return BitmapSaver.saveBitmap(filePath, result, "晴空-" + DateUtils.formatCurrentTime("M月d日") + "-" + System.currentTimeMillis());
    }

    private void saveToGallery() {
        // Writes into the DCIM/Camera folder on external storage, which is why this path goes
        // through the permission request.
        mPath = saveScreenshot(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
        if (mPath != null) {
            // Asks the media scanner to index the new file so it shows up in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mPath)));
            context.sendBroadcast(intent);
            ToastUtil.getInstance().showCachedResource(context, R.string.weather_save_success);
        }
    }

    /**
     * Reports the share event with sourceType first; position 0 shares with type 1, position 1
     * with type 0, position 2 saves after a permission request, and other positions only dismiss.
     * The sheet closes at once; the share or save runs later from the handler.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        EventReporter.reportShare((Activity) context, sourceType, 2, "", "");
        switch (position) {
            case 0:
                delayShare(1);
                break;
            case 1:
                delayShare(0);
                break;
            case 2:
                requestStoragePermission();
                break;
            default:
                break;
        }
        dismiss();
    }

    private void onStoragePermissionResult(PermissionResult result) {
        if (result.granted) {
            toggleCaptureViews(true);
            handler.postDelayed(this::saveToGallery, 500);
        } else {
            ToastUtil.getInstance().showCachedResource(context, R.string.permission_storage_tip);
        }
    }

    /**
     * Saves into the app's image directory and, if a path came back, hands the file and type to
     * AppUtil.shareImage.
     */
    private void shareToApp(int type) {
        String shareAppPath = saveScreenshot(FileDirUtil.getImageDir(context));
        mPath = shareAppPath;
        if (mPath == null) {
            return;
        }
        AppUtil.shareImage((Activity) context, new File(mPath), "", type);
    }

    private void requestStoragePermission() {
        // Requires the context to be a FragmentActivity; asks for external storage write and read
        // in one request.
        PermissionUtil.request((FragmentActivity) context, this::onStoragePermissionResult,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void delayShare(int type) {
        toggleCaptureViews(true);
        handler.postDelayed(() -> shareToApp(type), 500);
    }

    /**
     * Height is the group's vertical padding plus every child's height, matching children stacked
     * vertically; width is the screen width. Any exception or OutOfMemoryError while allocating or
     * drawing leaves the result null.
     */
    private Bitmap captureGroup(ViewGroup group) {
        Bitmap bitmap = null;
        int height = group.getPaddingTop() + group.getPaddingBottom();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            height += child.getHeight();
        }
        try {
            Bitmap created = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(created);
            group.draw(canvas);
            bitmap = created;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.fillInStackTrace();
        }
        return bitmap;
    }

    /**
     * With true the share title shows and the ad leaves the layout; with false the title is hidden
     * but keeps its space, and the ad returns only if bigAdVisible is set. The time view is made
     * visible either way.
     */
    private void toggleCaptureViews(boolean fullScreen) {
        if (shareTitleLayout != null) {
            shareTitleLayout.setVisibility(fullScreen ? View.VISIBLE : View.INVISIBLE);
        }
        if (mCurrentTimeView != null) {
            mCurrentTimeView.setVisibility(View.VISIBLE);
        }
        if (bigAdView != null && fullScreen) {
            bigAdView.setVisibility(View.GONE);
        }
        if (bigAdView != null && !fullScreen && bigAdVisible) {
            bigAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the view's drawing cache at its measured size into a new bitmap and then drops the
     * cache; returns null when no cache was available.
     */
    private Bitmap captureViewDrawingCache(View view) {
        Bitmap bitmap = null;
        // 开启View的缓存方式
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.setBackgroundColor(Color.WHITE);
        // 通过View获得Bitmap
        Bitmap drawingCashe = view.getDrawingCache();
        if (drawingCashe != null) {
            // 创建Bitmap
            bitmap = Bitmap.createBitmap(drawingCashe, 0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            bitmap.setConfig(Bitmap.Config.ARGB_4444);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.dialogBottomWindowAnim);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void dismiss() {
        if (mBottomLogo != null) {
            // The logo was added to the activity's content, not the dialog's
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).removeView(mBottomLogo);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout,
                null);
        setCancelable(true);
        contentLayout.addView(rootView);
        setContentView(contentLayout, new ViewGroup.LayoutParams(
                displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding must happen before initView, which uses mRecyclerView.
        ButterKnife.bind(this, rootView);
        initView();
    }

    /**
     * Must be called before any share or save, since saveScreenshot captures mContentView; the
     * title, ad and time views are optional lookups inside it.
     */
    public SharePictureDialog bindViews(ViewGroup contentView) {
        mContentView = contentView;
        shareTitleLayout = mContentView.findViewById(R.id.share_title_layout);
        bigAdView = mContentView.findViewById(R.id.big_ad_view);
        mCurrentTimeView = mContentView.findViewById(R.id.current_time_txt);
        if (mCurrentTimeView != null) {
            mCurrentTimeView.setText(DateUtils.formatCurrentTime("M月d日"
                    + " HH:mm"));
        }
        bigAdVisible = bigAdView != null && bigAdView.getVisibility() == View.VISIBLE;
        return this;
    }

    public SharePictureDialog setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Lists every ShareType2 constant in declaration order, so the position-to-action mapping in
     * onItemClicked follows that order.
     */
    static class ShareItemAdapter extends BaseQuickAdapter<ShareType2, BaseViewHolder> {

        ShareItemAdapter() {
            super(R.layout.item_share_layout, Arrays.asList(ShareType2.values()));
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ShareType2 item) {
            helper.setText(R.id.share_title, item.title)
                    .setImageResource(R.id.share_icon, item.iconRes);
        }
    }

}
