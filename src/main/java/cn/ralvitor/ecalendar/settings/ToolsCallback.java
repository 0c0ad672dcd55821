package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.tools.find.ToolCategory;

/** Hears which tool category was tapped in ToolsView. */
interface ToolsCallback {
    void onCategoryClick(ToolCategory category);
}
