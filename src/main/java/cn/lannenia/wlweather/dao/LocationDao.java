/*
 * Declares reads, bulk inserts and whole-table deletes for provinces, for cities looked up by
 * province id, and for districts looked up by city key.
 */
package cn.lannenia.wlweather.dao;

import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;

import java.util.List;

/**
 * 用于操作本地省、市、区库
 */
public interface LocationDao {
    void deleteDistricts();

    void insertDistricts(District... districts);

    void insertCities(City... cities);

    List<District> findDistricts(String cityKey);

    void insertProvinces(Province... provinces);

    List<City> findCities(long provId);

    City findCity(String cityKey);

    void deleteProvinces();

    List<Province> findProvinces();

    void deleteCities();
}
