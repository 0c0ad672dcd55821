/*
 * Binds NewsFragment's refresh list and header text to views in the fragment layout and clears
 * them again. unbind may run once; a second call throws IllegalStateException.
 */
package cn.lannenia.weather.module.news.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.longshi.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Both views are required: the binding fails here if the layout lacks either id or holds a
    // view of another type.
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.we_recycler_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_view_txt, "field 'mHeaderText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
    target.mHeaderText = null;
  }
}
