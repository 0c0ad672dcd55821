package cn.ralvitor.ecalendar.longshi2.wxapi;

/** 微信登录换取凭据的状态 (凭据换取不可用, 见 WxAccessTokenTask) */
public class WxLoginState {
}
