/*
 * Abstract base for network beans: subclasses fill themselves from a response string, and
 * getDataStr serializes them through GsonHelper.
 */
package cn.ralvitor.ecalendar.refactoring.gson.bean;

import cn.ralvitor.ecalendar.common.GsonHelper;

public abstract class NetBaseBean {
    public abstract void convert2DataBean(String response);
    public String getDataStr(){
        return GsonHelper.toJson(this);
    }
}
