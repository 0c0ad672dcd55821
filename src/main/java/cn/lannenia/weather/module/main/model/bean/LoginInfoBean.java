/*
 * Serializable holder for a login result: a numeric uid, an access token and an open uid string.
 */
package cn.lannenia.weather.module.main.model.bean;

import java.io.Serializable;

public class LoginInfoBean implements Serializable{

    public long uid;
    public String access_token;
    public String open_uid;
}
