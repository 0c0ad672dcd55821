/*
 * One picture as carried in PictureListReturn.list: a numeric id and an image address.
 */
package cn.lannenia.weather.module.picture.model.bean;

public class PictureBean {

    public long pic_id ;
    public String pic_url;

}
