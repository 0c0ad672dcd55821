package cn.ralvitor.ecalendar.tools.pull;

import android.view.ContextMenu;
import android.view.View;

/** The inner view of a pull-to-refresh wrapper. */
public interface RefreshableAdapterView {
    void setEmptyViewInternal(View emptyView);

    ContextMenu.ContextMenuInfo getContextMenuInfo();
}
