/*
 * Serializable data holder for one tile entry. Its string fields start empty, and its number and
 * flag fields start at zero or false.
 */
package cn.ralvitor.ecalendar.bean;

/** 工具格子/广告位的一项 */
public class AdDex24Bean implements java.io.Serializable {
    public int id;
    public String dexid = "";
    public String key = "";
    public String keyName = "";
    public String title = "";
    public String desc = "";
    public String iconUrl = "";
    public String actionUrl = "";
    public String actionType = "";
    public String returnType = "";
    public String npath = "";
    public String innerType = "";
    public int requireUserid;
    public long redRemindTime;
    public int inbox;
    public int isHot;
    public int sequence;
    public int beanType;
    public boolean isShowRedPoint;
    public int is_anchor;
}
