/*
 * Plain holder for one attachment. Every string field starts empty rather than null.
 */
package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 记录的一个附件: type 1 图片, 2 语音 */
public class MediaItem {
    public int type;
    public String name = "";
    public String path = "";
    public String size = "";
    public String media_id = "";
    public String action = "";
}
