package cn.ralvitor.ecalendar.bean;

/** 微信登录用户的资料 (凭据换取不可用, 见 longshi2.wxapi.WxAccessTokenTask) */
public class WeiXinUserBean {
}
