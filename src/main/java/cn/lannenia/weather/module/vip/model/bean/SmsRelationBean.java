/*
 * One SMS subscriber record. It is serializable, so it can be written out whole.
 */
package cn.lannenia.weather.module.vip.model.bean;

import java.io.Serializable;

/**
 * 短信订阅人
 */

public class SmsRelationBean implements Serializable {
    public long relation_id;
    public String user_name;
    public String phone;
    public String city_key;
    public String city_name;
    public String relation;
    public String send_time;//发短信的时间
}
