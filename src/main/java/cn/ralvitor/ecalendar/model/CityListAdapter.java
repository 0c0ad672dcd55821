package cn.ralvitor.ecalendar.model;

/** 记事本选中的分组: id, 名称 */
public class CityListAdapter {
    public int id;
    public String name = "";
}
