package cn.ralvitor.ecalendar.tools.find;

import java.io.Serializable;
import java.util.ArrayList;

/** One tool category passed to MoreToolsActivity as "more_click". */
public class ToolCategory implements Serializable {
    public String id = "";
    public String title = "";
    public ArrayList<ToolItem> items = new ArrayList<>();
}
