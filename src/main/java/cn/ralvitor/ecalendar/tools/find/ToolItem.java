/*
 * Holds one tool grid cell's title, icon address, ad bean and sequence. It is Serializable so that
 * ToolCategory can carry its items as the "more_click" extra.
 */
package cn.ralvitor.ecalendar.tools.find;

import java.io.Serializable;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.longshi.R;

/** One cell of the tool grid. */
public class ToolItem implements Serializable {
    public String title;
    public String iconUrl;
    public AdDex24Bean bean;
    public int sequence;
    public int defaultImage = R.drawable.ic_unload;

    public ToolItem(String title, String iconUrl, AdDex24Bean bean, int sequence) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.bean = bean;
        this.sequence = sequence;
    }
}
