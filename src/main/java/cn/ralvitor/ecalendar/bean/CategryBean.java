/*
 * Plain holder for one category entry's name, icon, type, link, image and ad id, with no behavior
 * beyond BaseBean.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.longshi.R;

public class CategryBean extends BaseBean {
    public String str_name = "";// 分类的名字
    /**
     * Defaults to the blank drawable, so an entry shown before an icon is assigned still points at
     * an existing resource.
     */
    public int iconResouorceId = R.drawable.blank;// 分类的图片
    public int dataType = 1;// 分类的类型：节日集市天气 等
    public boolean isShowFenlei = false;
    public String str_fenleiName = "";
    public String webUrl = "";
    public String imgUrl = "";
    public Bitmap imgBitmap = null;
    public int imgWidth;
    public int imgHeight;
    public String str_subtitle = "";
    public long adid = 0;// 广告id

    public CategryBean() {
    }

}
