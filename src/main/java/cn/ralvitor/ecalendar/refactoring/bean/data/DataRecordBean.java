package cn.ralvitor.ecalendar.refactoring.bean.data;

import java.util.ArrayList;

/** 记录 (8001) 的扩展数据: 附件, 联系人, 地点, 提前提醒 (秒), 结束/停止时刻 (毫秒), 全天 */
public class DataRecordBean extends DataBaseBean {
    public ArrayList<MediaItem> medias = new ArrayList<>();
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place;
    public long[] advances;
    public long end_date;
    public long stop_date;
    public long last_happen_date;
    public int is_allday;
}
