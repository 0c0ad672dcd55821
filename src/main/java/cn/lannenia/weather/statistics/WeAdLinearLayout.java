/*
 * A LinearLayout that holds one content item's reporting fields and sends click and view events
 * through StatisticsReporter.reportEventWithModel. A prepare method arms it. trackClick, the only
 * way to reach the private reportClick, then sends each click. trackExposure, driven by
 * ExposureTracker.dispatchExposure, reports a view when the window has focus, the center is inside
 * the bounds, and the shared throttle map allows it. The throttle key includes this instance's
 * identity hash, so each instance is limited separately.
 */
package cn.lannenia.weather.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.EventType;
import cn.lannenia.wlweather.utils.DensityUtils;

import org.json.JSONObject;

public class WeAdLinearLayout extends LinearLayout {
    private Context context;
    private long contentId = -1;
    /**
     * -1 means no second view event; otherwise it becomes the contentId of an extra event in
     * reportView.
     */
    private int childEventData = -1;
    private int md = 1;
    private int screenWidth;
    private int flushType = 0;
    private String contentModel = "";
    private String position = "";
    private String args = "";
    /**
     * False until prepare or prepareWithModel runs; trackClick and trackExposure do nothing before
     * that.
     */
    private boolean armed = false;
    private String viewEventName = EventType.VIEW.getValue();
    private String clickEventName = EventType.CLICK.getValue();

    public WeAdLinearLayout(Context context) {
        super(context);

        init(context);
    }

    public WeAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WeAdLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void sendEvent(Context context, String name, long contentId, int md, int flushType, String position, String args,
                           String contentModel) {
        StatisticsReporter.reportEventWithModel(context, name, contentId, md, flushType, position, args, contentModel);
    }

    private void init(Context context) {
        this.context = context;

        DensityUtils density = DensityUtils.getInstance();
        // Read once at construction and used as the right edge of isInViewport's horizontal check.
        screenWidth = density.getScreenWidth();
    }

    // 上报点击事件
    private void reportClick() {
        // Reached only through trackClick, so clicks before a prepare call are dropped.
        try {
            // 点击类不保存之前的点击记录，每次发生点击都需要上报
            sendEvent(context, clickEventName, contentId, md, flushType, position, args, contentModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报展示事件
    private void reportView() {
        try {
            sendEvent(context, viewEventName, contentId, md, flushType, position, args, contentModel);
            // The second event shares every other field and the single throttle check already
            // passed.
            if (childEventData != -1) {
                sendEvent(context, viewEventName, childEventData, md, flushType, position, args, contentModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断控件是否在视窗内
     *
     * @param parentTop    父控件的top相对于屏幕的位置
     * @param parentBottom 父控件的bottom相对于屏幕的位置
     * @return true：子控件的中心点在父控件的top和bottom中间    false：子控件的中心点不在父控件的top和bottom中间
     */
    public boolean isInViewport(int parentTop, int parentBottom) {
        try {
            int[] location = new int[2];
            boolean isInViewport = false;
            // 获取控件相对于屏幕窗口的坐标
            this.getLocationOnScreen(location);
            // 展示中心点在父view的上下边界之间
            if ((location[1] > parentTop - this.getHeight() / 2)
                    && (location[1] < parentBottom - this.getHeight() / 2)
                    && (location[0] > -this.getWidth() / 2)
                    && (location[0] < screenWidth - this.getWidth() / 2)) {
                // Corner-versus-shifted-bounds tests the center. With height 300, parentTop 200
                // and parentBottom 1200, location[1] must lie in (50, 1050), i.e. center y in
                // (200, 1200).
                isInViewport = true;
            }
            return isInViewport;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 10秒上报一次，防止反复滚动，对于相同的view，短时间上报多次的情况。
     *
     * @return true ：可以上报，上报之前记录该条数据的上报时间
     * false：10秒内已经上报过一次了，不需要上报
     */
    public boolean shouldReport() {
        try {
            // 生成唯一的key
            String keyDetail = contentId + "#" + md + "#" + position + "#" + args + "#" + System.identityHashCode(this);
            // The identity hash keeps keys per instance; changing contentId or md starts a fresh
            // key that can report at once.
            if (ExposureTracker.getLastReportTimes().containsKey(keyDetail)) {
                long lastTimes = ExposureTracker.getLastReportTimes().get(keyDetail);
                // Strictly greater: allowed at t=0 means refused at t=10000 and allowed at
                // t=10001, which becomes the new stored time.
                if ((System.currentTimeMillis() - lastTimes) > 10000) {
                    ExposureTracker.getLastReportTimes().put(keyDetail, System.currentTimeMillis());
                    return true;
                } else {
                    return false;
                }
            } else {
                // Stored before reportView runs, so a failed report still blocks the key for the
                // next 10 seconds.
                ExposureTracker.getLastReportTimes().put(keyDetail, System.currentTimeMillis());
                return true;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Leaves contentModel and childEventData as earlier calls set them.
     */
    public void prepare(long contentId, int md, int flushType) {
        this.contentId = contentId;
        this.md = md;
        this.flushType = flushType;
        this.armed = true;
    }

    public void prepareWithModel(long contentId, int md, int flushType, boolean recordContentModel) {
        this.contentId = contentId;
        this.md = md;
        this.flushType = flushType;
        this.armed = true;

        // With recordContentModel false, contentModel keeps its previous value rather than being
        // cleared.
        if (recordContentModel) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("id", contentId);
                dataObj.put("project", "wnl_peacock");
                dataObj.put("md", md);
                dataObj.put("table", "wnl_life_card_item");
                this.contentModel = dataObj.toString();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        }
    }

    public String getArgs() {
        return args;
    }

    public int getMd() {
        return md;
    }

    public String getPos() {
        return position;
    }

    public void trackClick() {
        if (this.armed) reportClick();
    }

    public void trackExposure(int parentTop, int parentBottom) {
        // Window focus is always required here. shouldReport runs last so its timestamp is written
        // only when the earlier checks pass.
        if (this.armed
                && hasWindowFocus()
                && isInViewport(parentTop, parentBottom)
                && shouldReport()) {
            reportView();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setChildEventData(int linkTable) {
        this.childEventData = linkTable;
    }
}
