/*
 * Shows a scrollable list of thread cards held in items and drawn by ThreadAdapter, with like,
 * dislike, comment and share actions on each card. onCreate derives picture sizes from the screen
 * width, registers with EventBus and calls initViews, which wires the listeners and starts the
 * first loadData(1). Loading, liking, disliking and commenting each run on a newly started worker
 * object that gets this activity and an item index, and the static call methods let the listener
 * classes reach the private actions. Thread update events change or drop the matching entry in
 * items and then post msgUpdate to handler so the list redraws from there. Each card's action
 * views carry their list position as a tag so click listeners can find the item.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.ThreadUpdateEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.MenuDialog;
import cn.ralvitor.ecalendar.common.customviews.ETIconTextView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoaderManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.eloader.image.ETImageView;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LifeMyThreadActivity extends EFragmentActivity {
    Context context;
    LinearLayout rootLayout;
    SyncManager syncManager;
    ThreadAdapter adapter;
    ListView listView;
    PullToRefreshRelativeLayout refreshLayout;
    Button backButton;
    LinearLayout noDataLayout;
    LoadingView loadingView;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    String versionCode = "";
    /**
     * Backing list for ThreadAdapter and the target of onEvent; the adapter indexes it directly by
     * position, so every change must be followed by a redraw, which here is posted as msgUpdate.
     */
    ArrayList<LifeListFragment.ThreadItem> items = new ArrayList<LifeListFragment.ThreadItem>();
    boolean isLoading = false;
    private float cellWidth = 0;
    private float cellHeight = 0;
    int pageNumber = 0;
    boolean hasMore = false;
    LoadingViewBottom loadingBottomView;
    /**
     * Pixel sizes for card pictures, set once in onCreate from the screen width; getView picks one
     * by how many pictures an item has.
     */
    private int maxPicSize = 0, singlePicSize = 0, doublePicSize = 0, triplePicSize = 0;
    int itemCount, itemIndex;
    private String zanText, caiText;
    private ShareDialog shareDialog;
    MenuDialog menuDialog;
    MenuDialog.OnMenuClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_mythread_activity);
        context = this;
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);
        syncManager = SyncManager.getInstance(this);
        // Three columns across the screen minus 32dp of padding; for example, on a 1080px screen
        // where 32dp is 96px this gives (1080 - 96) / 3 = 328.
        cellWidth = (AppConstants.screenWidth - CalendarUtils.dipToPx(context, 32.0F)) / 3;
        cellHeight = cellWidth;
        zanText = context.getString(R.string.zan);
        caiText = context.getString(R.string.cai);
        // On a 1080px screen where 24dp is 72px, maxPicSize is 1008 * 3 / 4 = 756 and
        // singlePicSize is 1008 / 2 = 504; the 28dp and 32dp variants leave room for the gaps
        // between two or three pictures.
        maxPicSize = (AppConstants.screenWidth - CalendarUtils.dipToPx(this, 24.0F)) * 3 / 4;
        singlePicSize = (AppConstants.screenWidth - CalendarUtils.dipToPx(this, 24.0F)) / 2;
        doublePicSize = (AppConstants.screenWidth - CalendarUtils.dipToPx(this, 28.0F)) / 2;
        triplePicSize = (AppConstants.screenWidth - CalendarUtils.dipToPx(this, 32.0F)) / 3;
        // If the package lookup throws, versionCode stays the empty string.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + pi.versionCode;
        } catch (Exception e) {
        }
        // Registration pairs with the unregister in onDestroy; without that, the bus would keep
        // delivering ThreadUpdateEvent to a destroyed activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Events with a missing or non-positive thread id are ignored. Action 1 copies the like and
     * dislike states and the three counts into the matching item, action 2 removes it, and other
     * actions do nothing. Only the first item with that id is touched, and the redraw is posted
     * through handler rather than done here.
     */
    public void onEvent(ThreadUpdateEvent e) {
        if (e == null || e.threadId <= 0) {
            return;
        }
        switch (e.action) {
            case 1:
                int size1 = items.size();
                for (int i = 0; i < size1; i++) {
                    LifeListFragment.ThreadItem item = items.get(i);
                    if (item.id == e.threadId) {

                        item.likeState = e.likeState;
                        item.dislikeState = e.dislikeState;
                        item.likeCount = e.likeCount;
                        item.dislikeCount = e.dislikeCount;
                        item.commentCount = e.commentCount;

                        handler.sendEmptyMessage(msgUpdate);
                        break;
                    }
                }
                break;
            case 2:
                int size2 = items.size();
                for (int i = 0; i < size2; i++) {
                    LifeListFragment.ThreadItem item = items.get(i);
                    if (item.id == e.threadId) {
                        // Removing inside the loop is fine because the loop breaks right after, so
                        // no index is skipped and the stale size2 is never used again.
                        items.remove(i);
                        handler.sendEmptyMessage(msgUpdate);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    // Entry points for the listener and worker classes, which cannot reach the private methods.
    static void callZan(LifeMyThreadActivity activity, int index) {
        activity.zan(index);
    }

    static void callCai(LifeMyThreadActivity activity, int index) {
        activity.cai(index);
    }

    static void callComment(LifeMyThreadActivity activity, int index) {
        activity.comment(index);
    }

    static void callShare(LifeMyThreadActivity activity, LifeListFragment.ThreadItem item) {
        activity.shareItem(item);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.button_back);
        backButton.setOnClickListener(backClickListener);
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pullToRefreshRelativeLayout1);
        refreshLayout.setOnRefreshListener(new ThreadRefreshListener(this));
        listView = (ListView) findViewById(R.id.listView1);
        loadingView = (LoadingView) findViewById(R.id.loadingView1);
        noDataLayout = (LinearLayout) findViewById(R.id.linearLayou_nodata);
        noDataLayout.setOnClickListener(backClickListener);
        loadingBottomView = new LoadingViewBottom(context);
        loadingBottomView.setBackground(R.drawable.blank);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ThreadScrollListener(this));

        // A 1px header row sits above the cards; ListView counts header views in the positions it
        // gives OnItemClickListener, so those positions are one more than the matching index in
        // items.
        TextView textView = new TextView(context);
        textView.setHeight(1);
        listView.addHeaderView(textView);

        // The refresh layout gets the list before the first load so the pull gesture is tied to
        // it; loadData(1) then starts the initial fetch.
        refreshLayout.setListView(listView);
        loadData(1);
    }

    private AdapterView.OnItemClickListener itemClickListener = new ThreadItemClickListener(this);

    private View.OnClickListener backClickListener = new BackClickListener(this);

    class ThreadAdapter extends BaseAdapter {

        /**
         * One holder field is shared by every getView call and reassigned on each, so it refers
         * only to the row currently being bound.
         */
        ViewHolder holder;

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself rather than the item; callers map it into items.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            LinearLayout container;
            TextView nickText;
            LifeUrlTextView descText;
            TextView timeText;
            ImageView moreImage;
            ETNetworkImageView avatarImage;
            RelativeLayout picLayout;
            ETNetworkImageView picImage1, picImage2, picImage3;
            LinearLayout action1, action2, action3;
            TextView zanCount, caiCount, commentText;
            ETIconTextView zanIcon, caiIcon;
            TextView picNumText;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated and its click listeners attached once; recycled rows keep
            // those listeners and only get new data and position tags below.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.life_data_item_card_new, null);
                holder = new ViewHolder();
                holder.container = (LinearLayout) convertView.findViewById(R.id.relativeLayout1);
                holder.nickText = (TextView) convertView.findViewById(R.id.textView_nick);
                holder.descText = (LifeUrlTextView) convertView.findViewById(R.id.textView_desc);
                holder.timeText = (TextView) convertView.findViewById(R.id.textView_time);
                holder.moreImage = (ImageView) convertView.findViewById(R.id.iv_more);
                holder.picNumText = (TextView) convertView.findViewById(R.id.textView_picNum);
                holder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView2);
                holder.avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
                holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_pic);
                holder.picImage1 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_1);
                holder.picImage2 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_2);
                holder.picImage3 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_3);
                holder.action1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_action1);
                holder.action2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_action2);
                holder.action3 = (LinearLayout) convertView.findViewById(R.id.linearLayout_action3);
                holder.zanCount = (TextView) convertView.findViewById(R.id.tv_zan);
                holder.caiCount = (TextView) convertView.findViewById(R.id.tv_cai);
                holder.commentText = (TextView) convertView.findViewById(R.id.tv_pinglun);
                holder.zanIcon = (ETIconTextView) convertView.findViewById(R.id.ettv_zan);
                holder.caiIcon = (ETIconTextView) convertView.findViewById(R.id.ettv_cai);
                holder.action1.setOnClickListener(zanClickListener);
                holder.action2.setOnClickListener(caiClickListener);
                holder.action3.setOnClickListener(moreClickListener);
                holder.moreImage.setOnClickListener(shareClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding is printed and the row is returned with whatever fields
            // were already set, which on a recycled row may include the previous item's content.
            try {
                LifeListFragment.ThreadItem item = items.get(position);
                holder.nickText.setText(item.nickName);
                holder.avatarImage.loadImage(item.avatarUrl, R.drawable.person_default);
                if (TextUtils.isEmpty(item.content)) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(item.displayContent);
                }

                holder.timeText.setText(item.timeText);

                // Without pictures the text may show 6 lines; with pictures it is cut to 3 and the
                // picture area is shown.
                int picCount = item.picUrls.size();
                if (picCount < 1) {
                    holder.picLayout.setVisibility(View.GONE);
                    holder.descText.setMaxLines(6);
                } else {
                    holder.descText.setMaxLines(3);

                    holder.picLayout.setVisibility(View.VISIBLE);
                    // Hidden up front so a recycled row that showed a count does not keep it; it
                    // is shown again only when there are more than three pictures.
                    holder.picNumText.setVisibility(View.GONE);
                    holder.picImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (picCount == 1) {
                        holder.picImage2.setVisibility(View.GONE);
                        holder.picImage3.setVisibility(View.GONE);
                        int w = 0, h = 0;
                        // Unknown picture dimensions fall back to a tall box of singlePicSize by
                        // maxPicSize.
                        if (item.picHeight == 0 || item.picWidth == 0) {
                            w = singlePicSize;
                            h = maxPicSize;
                        } else {
                            // Each side is first clamped to maxPicSize, then whichever side is too
                            // long for the picture's aspect ratio is shrunk. With maxPicSize 756
                            // and a 1000x500 picture, w = 756 and h = 500; 500*756 is not more
                            // than 1000*500, so h = 500*756/1000 = 378, giving 756x378. A 400x1600
                            // picture gives w = 400, h = 756, then w = 400*756/1600 = 189.
                            if (item.picWidth > maxPicSize) {
                                w = maxPicSize;
                            } else {
                                w = item.picWidth;
                            }
                            if (item.picHeight > maxPicSize) {
                                h = maxPicSize;
                            } else {
                                h = item.picHeight;
                            }

                            // Negative sizes skip this step and keep the clamped values.
                            if (item.picWidth > 0 && item.picHeight > 0) {
                                if (item.picHeight * w > item.picWidth * h) {
                                    w = item.picWidth * h / item.picHeight;
                                } else {
                                    h = item.picHeight * w / item.picWidth;
                                }
                            }

                        }

                        // This branch gives picImage1 new layout params with a 4dp right margin,
                        // while the two- and three-picture branches resize the existing params in
                        // place.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                        lp.setMargins(0, 0, CalendarUtils.dipToPx(LifeMyThreadActivity.this, 4.0F), 0);
                        holder.picImage1.setLayoutParams(lp);
                        holder.picImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.picImage1.loadImage(item.picUrls.get(0), -1);
                    } else if (picCount == 2) {// 如果是两张图片
                        holder.picImage2.setVisibility(View.VISIBLE);
                        holder.picImage3.setVisibility(View.GONE);

                        // Both pictures become doublePicSize squares and the third view is hidden.
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.picImage1
                                .getLayoutParams();
                        lp1.width = doublePicSize;
                        lp1.height = doublePicSize;
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.picImage2
                                .getLayoutParams();
                        lp2.width = doublePicSize;
                        lp2.height = doublePicSize;
                        holder.picImage1.loadImage(item.picUrls.get(0), -1);
                        holder.picImage2.loadImage(item.picUrls.get(1), -1);

                    } else if (picCount >= 3) {// 如果是三张或以上图片
                        // The first three pictures are shown as triplePicSize squares; any beyond
                        // the third are represented only by the count below.
                        holder.picImage2.setVisibility(View.VISIBLE);
                        holder.picImage3.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.picImage1
                                .getLayoutParams();
                        lp1.width = triplePicSize;
                        lp1.height = triplePicSize;
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.picImage2
                                .getLayoutParams();
                        lp2.width = triplePicSize;
                        lp2.height = triplePicSize;
                        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) holder.picImage3
                                .getLayoutParams();
                        lp3.width = triplePicSize;
                        lp3.height = triplePicSize;
                        holder.picImage1.loadImage(item.picUrls.get(0), -1);
                        holder.picImage2.loadImage(item.picUrls.get(1), -1);
                        holder.picImage3.loadImage(item.picUrls.get(2), -1);

                    }

                    if (picCount > 3) {
                        holder.picNumText.setText(picCount + "");
                        holder.picNumText.setVisibility(View.VISIBLE);

                    }

                }
                // A count below 1 shows the label text instead of a number; for comments it shows
                // a single space.
                holder.zanCount.setText(item.likeCount < 1 ? zanText : CalendarUtils.formatCount(item.likeCount));
                holder.caiCount.setText(item.dislikeCount < 1 ? caiText : CalendarUtils.formatCount(item.dislikeCount));
                // A state of 0 gives a translucent grey (alpha 68 on black) and the first glyph of
                // each pair; any other state uses the theme color and the second glyph.
                holder.zanIcon.setTextColor(item.likeState == 0 ? Color.argb(68, 0, 0, 0) : AppConstants.themeColor);
                holder.caiIcon.setTextColor(item.dislikeState == 0 ? Color.argb(68, 0, 0, 0) : AppConstants.themeColor);
                holder.zanIcon.setText(item.likeState == 0 ? "\ue609" : "\ue611");
                holder.caiIcon.setText(item.dislikeState == 0 ? "\ue608" : "\ue610");

                holder.zanCount.setTextColor(item.likeState == 0 ? Color.argb(68, 0, 0, 0) : AppConstants.themeColor);
                holder.caiCount.setTextColor(item.dislikeState == 0 ? Color.argb(68, 0, 0, 0) : AppConstants.themeColor);
                holder.commentText.setText(item.commentCount < 1 ? " " : CalendarUtils.formatCount(item.commentCount));

                // Tags are rewritten on every bind because recycled rows keep the listeners set at
                // inflation, and those read the position from the tag.
                holder.action1.setTag(position);
                holder.action2.setTag(position);
                holder.action3.setTag(position);
                holder.moreImage.setTag(position);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private View.OnClickListener zanClickListener = new ZanClickListener(this);

    private View.OnClickListener caiClickListener = new CaiClickListener(this);

    private View.OnClickListener moreClickListener = new CommentClickListener(this);

    private View.OnClickListener shareClickListener = new MoreImageClickListener(this);

    /**
     * Each of these methods starts a new worker per call, so the work runs off the calling thread;
     * listeners reach them through the static call methods.
     */
    private void comment(int index) {
        new CommentThread(this, index).start();
    }

    final void loadData(final int direct) {
        new LoadDataThread(this, direct).start();
    }

    private void zan(int index) {
        new ZanThread(this, index).start();
    }

    private void cai(int index) {
        new CaiThread(this, index).start();
    }

    /**
     * Message codes for handler; the shown code itself sends only msgUpdate, from onEvent.
     */
    private final int msgStart = 1;

    private final int msgSuccess = 2;

    private final int msgFailure = 3;

    private final int msgRefresh = 4;

    private final int msgUpdate = 5;

    private final int msgRemove = 6;

    private final int msgMore = 7;

    Handler handler = new ThreadHandler(this);

    /**
     * The dialog is created on the first share and reused afterwards. The item content becomes the
     * share title, and the image path stays empty unless the item has a share image, in which case
     * ImageLoaderManager supplies a URL sized for the screen width.
     */
    private void shareItem(LifeListFragment.ThreadItem threadItem) {

        String title = threadItem.content;
        String share_url = threadItem.shareUrl;

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        String imagePath = "";
        if (!TextUtils.isEmpty(threadItem.shareImageUrl))
            imagePath = ImageLoaderManager.getInstance(context).getUrlForWidth(threadItem.shareImageUrl, AppConstants.screenWidth);

        shareDialog.setShareContent(getString(R.string.app_name3), title, imagePath, share_url);
        shareDialog.show();
    }

}
