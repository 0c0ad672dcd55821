/*
 * One page of picture results: paging counters plus the PictureBean items for that page.
 */
package cn.lannenia.weather.module.picture.model.bean;

import java.util.List;

public class PictureListReturn {

    public int page;
    public int page_Size;
    public int total_page;
    public int total_count;
    public List<PictureBean> list;

}
