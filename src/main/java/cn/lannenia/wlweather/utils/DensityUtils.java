/*
 * A lazily created singleton caches a copy of the display metrics and the status bar height. apply
 * rewrites an activity's density so the screen width counts as 360 dp. init must run before the
 * getters, which read the cached metrics; apply calls init itself if it has not run yet. apply
 * changes the activity's DisplayMetrics in place and scales scaledDensity by the same factor, so
 * the user's font scale is kept.
 */
package cn.lannenia.wlweather.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics read once by init, and the width-based density adaptation applied to screens.
 */
public class DensityUtils {

    private static final float DESIGN_WIDTH_DP = 360f;
    private static DensityUtils instance;
    /**
     * Null until init; the screen and density getters dereference it.
     */
    private DisplayMetrics metrics;
    private int statusBarHeight;

    public static DensityUtils getInstance() {
        if (instance == null) {
            synchronized (DensityUtils.class) {
                if (instance == null) {
                    instance = new DensityUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        metrics = new DisplayMetrics();
        // setTo copies the fields, so later density rewrites on the resources' metrics leave the
        // cached values unchanged.
        metrics.setTo(context.getResources().getDisplayMetrics());
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int[] getScreenSize() {
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * The density in use once apply has run: the screen is DESIGN_WIDTH_DP wide.
     */
    public float getDensity() {
        // Example: a 1080 px wide screen gives 3.0, so 360 dp fill the width.
        return metrics.widthPixels / DESIGN_WIDTH_DP;
    }

    public String getAdaptMode() {
        return "width";
    }

    public void apply(Activity activity) {
        if (metrics == null) {
            init(activity);
        }
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        float density = getDensity();
        // Keeps the font scale: with density 2.75, scaledDensity 3.025 (scale 1.1) and a new
        // density of 3.0, scaledDensity becomes 3.3.
        activityMetrics.scaledDensity = activityMetrics.scaledDensity / activityMetrics.density * density;
        activityMetrics.density = density;
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi.
        activityMetrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
