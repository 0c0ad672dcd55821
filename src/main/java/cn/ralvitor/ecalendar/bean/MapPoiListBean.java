package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/** One page of a place search. */
public class MapPoiListBean {
    public ArrayList<MapPoiBean> list = new ArrayList<>();
}
