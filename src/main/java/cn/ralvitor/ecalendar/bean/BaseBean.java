package cn.ralvitor.ecalendar.bean;

/** 列表项 bean 的共同基类 */
public class BaseBean {
}
