/*
 * Builds one scrollable fortune page for a fixed period type. Its text is loaded on a background
 * thread through a shared OkHttp client: when the JSON status is "1000", the data is parsed into
 * an AstroBean and formatted; otherwise desc is shown. Results are posted back through the page's
 * view, where loadedIndex and released keep late or stale replies off the screen. Scrolls are
 * passed up to the activity.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One period of the chosen sign's fortune (type 0 today, 1 tomorrow, 2 week, 3 month, 4 year),
 * read from the web API's astro area.
 */
class AstroPage implements ObservableScrollView.ScrollViewListener {
    /**
     * One client is shared by every page, so all of them use its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final AstroActivity activity;
    private final int type;
    private final ObservableScrollView scrollView;
    private final TextView contentText;
    /**
     * The sign index last requested; -1 means none, so the first bind always fetches.
     */
    private int loadedIndex = -1;
    /**
     * Set by release; replies arriving after it are not shown.
     */
    private boolean released;

    AstroPage(AstroActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        scrollView = new ObservableScrollView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // room for the header the page scrolls under
        View spacer = new View(activity);
        // The spacer is 170 dp tall, converted to pixels for this screen.
        layout.addView(spacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cn.ralvitor.ecalendar.manager.CalendarUtils.dipToPx(activity, 170)));
        contentText = new TextView(activity);
        contentText.setPadding(24, 24, 24, 24);
        layout.addView(contentText);
        scrollView.addView(layout);
        scrollView.setScrollViewListener(this);
    }

    View getView() {
        return scrollView;
    }

    void setScrollOffset(int offset) {
        scrollView.scrollTo(0, offset);
    }

    /** Loads the page for the sign now chosen, unless it already shows it. */
    void bindPosition(int position) {
        final int index = activity.astroIndex;
        // A repeat bind for the same sign is skipped, even while its first load is still running.
        if (index == loadedIndex) return;
        loadedIndex = index;
        contentText.setText("加载中…");
        new Thread(() -> {
            String text;
            boolean failed = false;
            // try-with-resources closes the response on every path.
            try (Response response = CLIENT.newCall(new Request.Builder()
                    .url(ApiConfig.baseUrl + "astro/v1/fortune?index=" + index + "&type=" + type).build()).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                // The bean is built with true only for type 0.
                text = "1000".equals(json.optString("status"))
                        ? format(new AstroBean(type == 0).stringToBean(json.optJSONObject("data").toString()))
                        : json.optString("desc");
            } catch (Exception e) {
                // Any failure, whether network or JSON, lands here and marks the load for a retry.
                text = "网络不给力，请稍后再试";
                failed = true;
            }
            final String shown = text;
            final boolean retry = failed;
            // The result is applied on the UI thread through the view's message queue.
            scrollView.post(() -> {
                // After a failure loadedIndex goes back to -1, so the next bind fetches again; a
                // newer index is left alone.
                if (retry && index == loadedIndex) loadedIndex = -1;
                // A reply for a sign no longer chosen is dropped, so a slow earlier request cannot
                // overwrite the current text.
                if (!released && index == activity.astroIndex) contentText.setText(shown);
            });
        }).start();
    }

    /**
     * Puts the date, the four ratings, the lucky colour and number when present, and then the
     * fortune text on separate lines.
     */
    private static String format(AstroBean b) {
        StringBuilder s = new StringBuilder(b.date).append('\n')
                .append("综合 ").append(b.zonghe).append("  爱情 ").append(b.aiqing)
                .append("  工作 ").append(b.gongzuo).append("  理财 ").append(b.licai).append('\n');
        // Empty lucky fields get no line.
        if (b.xinyunyanse.length() > 0) s.append("幸运颜色 ").append(b.xinyunyanse).append('\n');
        if (b.xingyunshuzi.length() > 0) s.append("幸运数字 ").append(b.xingyunshuzi).append('\n');
        return s.append(b.yunshi).toString();
    }

    void share() {
        ShareDialog dialog = new ShareDialog(activity);
        // Shares whatever the page shows, which may be the loading or error text.
        dialog.setShareContent(activity.names[activity.astroIndex], contentText.getText().toString(), "", "");
        dialog.show();
    }

    void release() {
        released = true;
    }

    @Override
    public void onScrollChanged2(View v, int x, int y, int oldx, int oldy) {
        // Forwards every scroll to the activity's onScrollChanged with the same coordinates.
        activity.onScrollChanged(v, x, y, oldx, oldy);
    }

    @Override
    public void onTopStateChanged(boolean isTop, int top) {
    }
}
