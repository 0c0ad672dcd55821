/*
 * Declares the single lookup of an Almanac row by its jx and gz values.
 */
package cn.lannenia.wlweather.dao;

import cn.lannenia.weather.data.entity.Almanac;

/**
 * 用于操作本地老黄历数据库
 */
public interface AlmanacDao {
    Almanac findAlmanac(int jx, int gz);
}
