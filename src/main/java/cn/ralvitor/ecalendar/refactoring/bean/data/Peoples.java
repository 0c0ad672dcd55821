package cn.ralvitor.ecalendar.refactoring.bean.data;

import android.graphics.Bitmap;

/** 界面上显示的联系人, type 3 为末尾的 "添加" 项 */
public class Peoples extends PeopleItem {
    public int type;
    public Bitmap bitmap;
}
