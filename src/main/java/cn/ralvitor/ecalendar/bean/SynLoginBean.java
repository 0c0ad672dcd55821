package cn.ralvitor.ecalendar.bean;

/** 登录/注册接口的回应: status "1000" 成功, 其余为错误码 */
public class SynLoginBean {
    public String status = "";
}
