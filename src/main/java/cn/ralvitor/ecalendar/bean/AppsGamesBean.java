package cn.ralvitor.ecalendar.bean;

/** 应用推荐列表 (ApplicationManager 只在退出时清掉它) */
public class AppsGamesBean {
}
