/*
 * Declares reading festivals by year and month, a bulk insert, and clearing the whole festival
 * table.
 */
package cn.lannenia.wlweather.dao;

import cn.lannenia.weather.data.entity.Festival;

import java.util.List;

/**
 * 用于操作本地节日库
 */
public interface FestivalDao {
    /**
     * 按年份上限和月份查询节日，结果按月、日升序
     */
    List<Festival> findFestivals(int year1, int month1, int year2, int month2, int year3, int month3);

    void insertFestivals(Festival... festivals);

    void deleteAllFestivals();
}
