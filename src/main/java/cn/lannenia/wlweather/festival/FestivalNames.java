/*
 * Fixed tables of festival names: shortNames maps five long names to short ones, and priorityNames
 * is a fixed-size list that cannot grow or shrink.
 */
package cn.lannenia.wlweather.festival;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历上的节日名称：长名的短名，优先显示的节日
 */
public class FestivalNames {
    public static final Map<String, String> shortNames = new HashMap<>();
    public static final List<String> priorityNames = Arrays.asList("元旦", "除夕", "春节", "元宵节", "清明节", "劳动节", "端午节", "中秋节", "国庆节");

    static {
        shortNames.put("中国人民抗日战争胜利纪念日", "抗战胜利");
        shortNames.put("中国人民解放军建军节", "建军节");
        shortNames.put("中国共产党建党纪念日", "建党节");
        shortNames.put("国际劳动妇女节", "妇女节");
        // Example: "国际劳动节" shortens to "劳动节", which is also in priorityNames.
        shortNames.put("国际劳动节", "劳动节");
    }
}
