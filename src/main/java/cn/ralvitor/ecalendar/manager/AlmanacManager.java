/*
 * Serves two kinds of lookup. The first is the almanac's favourable and unfavourable activities
 * for a month and day cycle index, copied from AlmanacUtils into an AlmanacBean. The second is
 * dream-interpretation rows from the shared DatabaseManager. Dream items form a tree by parentId:
 * querySubItems lists the children of a node, queryContents the texts for one item, and
 * searchItems matches names. Each query returns an open Cursor ordered by id, which the caller
 * must close.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import cn.lannenia.weather.data.entity.Almanac;
import cn.lannenia.wlweather.calendar3.AlmanacUtils;
import cn.ralvitor.ecalendar.bean.AlmanacBean;

/**
 * 黄历宜忌 (与天气一侧同一张黄历表) 与解梦条目.
 */
public class AlmanacManager {

    private static AlmanacManager instance;
    private final DatabaseManager helper;

    private AlmanacManager(Context context) {
        helper = DatabaseManager.getInstance(context);
    }

    public static synchronized AlmanacManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlmanacManager(context);
        }
        return instance;
    }

    /** 月干支序号, 日干支序号 对应的宜忌 */
    public AlmanacBean getAlmanac(int monthCyl, int dayCyl, Context context) {
        Almanac almanac = AlmanacUtils.getAlmanac(monthCyl, dayCyl);
        AlmanacBean bean = new AlmanacBean();
        bean.yi = almanac.yi;
        bean.ji = almanac.ji;
        return bean;
    }

    public void release() {
    }

    /** 解梦分类下的条目 (id, parentId, name) */
    public Cursor querySubItems(int parentId) {
        return helper.getReadableDatabase().query(DatabaseManager.TABLE_DREAM, new String[]{"id", "parentId", "name"}, "parentId=?",
                new String[]{String.valueOf(parentId)}, null, null, "id");
    }

    /** 条目的解释 (id, itemId, content) */
    public Cursor queryContents(int itemId) {
        return helper.getReadableDatabase().query(DatabaseManager.TABLE_DREAM_CONTENT, new String[]{"id", "itemId", "content"}, "itemId=?",
                new String[]{String.valueOf(itemId)}, null, null, "id");
    }

    /** 名称含 key 的解梦条目 (不含分类) */
    public Cursor searchItems(String key) {
        // parentId<>0 leaves out the top-level categories; key is bound into the LIKE pattern, so
        // % or _ typed by the user still act as wildcards.
        return helper.getReadableDatabase().query(DatabaseManager.TABLE_DREAM, new String[]{"id", "parentId", "name"}, "parentId<>0 AND name LIKE ?",
                new String[]{"%" + key + "%"}, null, null, "id");
    }
}
