/*
 * Membership fields kept as ints plus the long expire_in_millis, with no logic of its own.
 */
package cn.lannenia.weather.module.main.model.bean;

public class MembershipBean {

    public int vip_status;
    public long expire_in_millis;
    public int is_lifelong;//是否终身会员
    public int vip_type;//会员的类型
}
