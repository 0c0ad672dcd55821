/*
 * Nested data holder: the top level carries area, display name, type and a card list, and each
 * card has a title, title and value tag pairs, and lines of detail text.
 */
package cn.lannenia.weather.module.main.model.bean;

import java.util.List;

/**
 * 节气日 节日头部数据展示
 */
public class FesDataBean {

    public int area;
    public String disp_name;
    public int type;
    public List<FesCards> cards;

    public static class FesCards {
        public String title;
        public List<FesTag> tags;
        public List<String> detail;

        public static class FesTag {
            public String title;
            public String value;
        }
    }
}
