/*
 * In onCreate the window is set up through ScreenSupport and a swipe detector is installed.
 * dispatchTouchEvent consults that detector before the views. Back and close both end in
 * exitActivity, which calls the keyboard hook and three subclass hooks in a fixed order and then
 * finish. The many setup methods near the end all delegate to ScreenSupport.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the calendar's fragment screens (ApplicationManager keeps them on its stack): tints the
 * title area with the theme colour, closes on back or on a swipe to the right, and gives
 * subclasses the hooks below. Every boolean hook defaults to true; a screen returning false turns
 * the swipe-back gesture (or the translucent status bar) off.
 */
public class EFragmentActivity extends FragmentActivity implements ScreenSupport.Host {
    /**
     * Installed in onCreate, or replaced by setGestureListener; dispatchTouchEvent tolerates null.
     */
    private GestureDetector gestureDetector;
    /**
     * A runtime switch set through setGestureEnabled. False turns swipeBackOn off whatever the
     * hooks return.
     */
    private boolean gestureEnabled = true;
    /** Between onResume and onPause. */
    public boolean isActive;

    /** Base of the account screens. */
    public static class EFragmentWrapper extends EFragmentActivity {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent choice is read from the subclass hooks at this point, after
        // super.onCreate.
        ScreenSupport.created(this, statusBarTranslucent());
        gestureDetector = ScreenSupport.swipeBack(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch the detector reports as handled is consumed here and never reaches the views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // When isBackEnabled returns false, the back key does nothing, since super.onBackPressed
        // is never called.
        if (isBackEnabled()) exitActivity();
    }

    /** Runs the screen's exit work, then finishes it. */
    public void exitActivity() {
        // Order is keyboard, beforeClose, onPrepareFinish, onExitPrepare, then finish. All four
        // hooks are empty here.
        hideKeyboardOnExit();
        beforeClose();
        onPrepareFinish();
        onExitPrepare();
        finish();
    }

    public void closeActivity() { exitActivity(); }

    protected void onExitPrepare() { }
    protected void hideKeyboardOnExit() { }
    protected void beforeClose() { }
    protected void onPrepareFinish() { }

    @Override
    public boolean swipeBackOn() {
        // Any hook returning false, or any of the three hidden/embedded hooks returning true,
        // turns swipe-back off. With the defaults it stays on unless setGestureEnabled(false) was
        // called.
        return gestureEnabled && useGestureView() && isSwipeBackEnabled() && isGestureEnabled()
                && isSwipeEnabled() && allowSwipeBack() && isExtraFeatureEnabled() && isDefaultFeatureEnabled()
                && isBaseFeatureEnabled() && isCustomBehaviorEnabled() && isPrimaryOptionEnabled()
                && isSecondaryOptionEnabled() && isAdEnabled() && isOverlayEnabled() && !isTitleHidden()
                && !isTitleBarHidden() && !isCalendarEmbedded();
    }

    private boolean statusBarTranslucent() {
        // All five hooks must return true for a translucent status bar, which is the default.
        return useTransparentStatusBar() && isStatusBarTranslucent() && isStatusBarTinted()
                && isTransparentStatus() && isStatusBarVisible();
    }

    public boolean useGestureView() { return true; }
    public boolean isSwipeBackEnabled() { return true; }
    public boolean isGestureEnabled() { return true; }
    public boolean isSwipeEnabled() { return true; }
    public boolean allowSwipeBack() { return true; }
    public boolean isBackEnabled() { return true; }
    public boolean isExtraFeatureEnabled() { return true; }
    public boolean isDefaultFeatureEnabled() { return true; }
    public boolean isBaseFeatureEnabled() { return true; }
    public boolean isCustomBehaviorEnabled() { return true; }
    public boolean isPrimaryOptionEnabled() { return true; }
    public boolean isSecondaryOptionEnabled() { return true; }
    public boolean isAdEnabled() { return true; }
    public boolean isOverlayEnabled() { return true; }
    public boolean isTitleHidden() { return false; }
    public boolean isTitleBarHidden() { return false; }
    public boolean isCalendarEmbedded() { return false; }
    protected boolean useTransparentStatusBar() { return true; }
    public boolean isStatusBarTranslucent() { return true; }
    public boolean isStatusBarTinted() { return true; }
    public boolean isTransparentStatus() { return true; }
    public boolean isStatusBarVisible() { return true; }
    /** Locked notebook screens ask for the password; see ApplicationManager.needUnlock. */
    public boolean needsPasswordLock() { return true; }
    /** The swipe must cover 1/scale of the screen width. */
    @Override
    public int getGestureScale() { return 3; }
    public int getPageType() { return 0; }

    public void setGestureEnabled(boolean enabled) { gestureEnabled = enabled; }

    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        // Replaces the detector installed in onCreate, so the swipe-back gesture no longer runs
        // and touches drive the given listener instead.
        gestureDetector = new GestureDetector(this, listener);
    }

    /**
     * Re-reads the status bar hooks on each call. The seven root-view methods below are aliases
     * for this one.
     */
    public void applyTheme(ViewGroup root) { ScreenSupport.applyTheme(root, statusBarTranslucent()); }
    public void setupRootView(ViewGroup root) { applyTheme(root); }
    public void setupRootLayout(ViewGroup root) { applyTheme(root); }
    public void initRootLayout(ViewGroup root) { applyTheme(root); }
    public void initRootView(ViewGroup root) { applyTheme(root); }
    public void setThemeBackground(ViewGroup root) { applyTheme(root); }
    public void setBackground(ViewGroup root) { applyTheme(root); }
    public void setListener(ViewGroup root) { applyTheme(root); }
    public void applyFitsSystemWindows(View root) { ScreenSupport.fitsSystemWindows(root); }
    public void fitStatusBar(View root) { applyFitsSystemWindows(root); }
    public void refreshOnResume() { ScreenSupport.showWhenLocked(this); }
    public void setWindowFlagExtra() { refreshOnResume(); }
    /**
     * Only sets keep-screen-on on the given view, which keeps the display awake while that view is
     * shown.
     */
    public void setViewSelector(View root) { root.setKeepScreenOn(true); }
}
