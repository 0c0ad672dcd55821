/*
 * Base bean whose getDataStr serializes the runtime object to JSON through GsonHelper.
 */
package cn.ralvitor.ecalendar.refactoring.bean.data;

import cn.ralvitor.ecalendar.common.GsonHelper;

public class DataBaseBean {
    public String getDataStr(){
        return GsonHelper.toJson(this);
    }
}
