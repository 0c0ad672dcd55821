package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;

/** Told how far the current astro page has scrolled. */
public interface AstroScrollListener {
    void onScrollChanged(View v, int left, int top, int oldLeft, int oldTop);
}
