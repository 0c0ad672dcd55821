/*
 * User record that pairs a numeric uid with a nested MembershipBean, which stays null until it is
 * set.
 */
package cn.lannenia.weather.module.main.model.bean;

public class UserInfoBean {

    public long uid;
    public MembershipBean membership;
}
