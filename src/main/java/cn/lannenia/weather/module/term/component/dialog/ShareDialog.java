/*
 * Shows a full-width share sheet whose grid holds one cell per ShareType constant. The cell's
 * position picks WeChat moments, WeChat chat or copy link, and the dialog then closes.
 * setShareInfo must be called before an item is tapped; while the info is null, sharing and
 * copying do nothing. Sharing goes through the Umeng ShareAction: most platforms get a web card
 * with title, thumbnail and description, while Sina gets an image plus text. Share errors and
 * cancels show toasts through the application context, not the dialog.
 */
package cn.lannenia.weather.module.term.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.ShareInfoBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.share.ShareType;
import cn.lannenia.wlweather.support.AppUtil;
import cn.lannenia.wlweather.toast.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Arrays;

public class ShareDialog extends BaseDialog {

    @BindView(R.id.container_layout)
    LinearLayout mContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Stays null until setShareInfo is called, and both shareTo and copyLink return without effect
     * while it is null.
     */
    private ShareInfoBean shareInfo;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    private void shareTo(SHARE_MEDIA target) {
        if (shareInfo == null) {
            return;
        }

        // The share library's context is filled from this dialog's context only when it has none
        // yet.
        if (ContextUtil.getContext() == null) {
            ContextUtil.setContext(context);
        }

        UMImage image;
        // A null or empty image URL falls back to the launcher icon as the thumbnail.
        if (TextUtils.isEmpty(shareInfo.imgUrl)) {
            image = new UMImage(getContext(), R.mipmap.ic_launcher);

        } else {
            image = new UMImage(getContext(), shareInfo.imgUrl);

        }

        UMWeb web = new UMWeb(shareInfo.linkUrl);
        web.setTitle(shareInfo.title);
        web.setThumb(image);
        web.setDescription(shareInfo.subTitle);

        // The dialog must have been created with an Activity context, or this cast throws
        // ClassCastException.
        ShareAction shareAction = new ShareAction((Activity) context)
                .setPlatform(target);

        // Sina's text is the subtitle followed directly by the link with no separator, so subtitle
        // "A" and link "B" give "AB".
        if (target != SHARE_MEDIA.SINA) {
            shareAction.withMedia(web);

        } else {
            shareAction.withMedias(image).withText(shareInfo.subTitle + shareInfo.linkUrl);

        }

        shareAction.setCallback(new ShareListener());
        shareAction.share();

    }

    private void initView() {
        // A click on the wrapping content layout dismisses the dialog.
        contentLayout.setOnClickListener(this::onCancelClicked);
        BaseQuickAdapter<ShareType, BaseViewHolder> mAdapter = new ShareItemAdapter();
        mAdapter.setOnItemClickListener(this::onItemClicked);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Three fixed columns, one cell per ShareType constant in declaration order.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The share event is reported for every tapped item, before the switch. This includes copy
        // link and taps where WeChat turns out to be missing.
        EventReporter.reportShare((Activity) context, -109L, 2, "", "");
        // Positions 0 to 2 depend on the declaration order of ShareType. Any other position skips
        // the switch and only dismisses.
        switch (position) {
            case 0:
                // When the WeChat package is not installed, a toast is shown and the early return
                // keeps the dialog open.
                if (!AppUtil.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtil.getInstance().showCachedResource(context, R.string.share_wx_not_installed);
                    return;
                }
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                if (!AppUtil.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtil.getInstance().showCachedResource(context, R.string.share_wx_not_installed);
                    return;
                }
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                copyLink();
                break;

        }

        // Reached after a share has started or the link was copied, so the share callback can
        // arrive after the dialog is gone.
        dismiss();
    }

    private void copyLink() {
        if (shareInfo != null) {
            AppUtil.copyToClipboard(context, shareInfo.linkUrl);
            ToastUtil.getInstance().showCachedResource(context, R.string.common_copy_link_success);
        }
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (window != null) {
            // Zero decor padding plus MATCH_PARENT width lets the window span the screen. The
            // transparent background leaves only the layout's own background visible, and the
            // content behind is dimmed.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.dialogBottomWindowAnim);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Returns this so it can be chained with other calls before show.
     */
    public ShareDialog setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null);
        setCancelable(true);
        // The inflated layout sits inside BaseDialog's contentLayout, and that wrapper is sized to
        // the screen width in pixels and full height.
        contentLayout.addView(view);
        setContentView(contentLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
    }

    static class ShareItemAdapter extends BaseQuickAdapter<ShareType, BaseViewHolder> {

        ShareItemAdapter() {
            // The list is a fixed-size view over the enum values, so the grid always shows every
            // ShareType.
            super(R.layout.item_share_layout, Arrays.asList(ShareType.values()));
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ShareType item) {
            helper.setText(R.id.share_title, item.titleRes)
                    .setImageResource(R.id.share_icon, item.iconRes);
        }
    }

    static class ShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            throwable.printStackTrace();
            // Toasts here use the application context, since this listener holds no reference to
            // the dialog.
            ToastUtil.getInstance().showCachedResource(CityManager.appContext, R.string.common_share_failure);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.getInstance().showCachedResource(CityManager.appContext, R.string.common_share_canceled);
        }
    }
}
