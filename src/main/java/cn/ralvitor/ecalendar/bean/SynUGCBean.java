/*
 * Reads status from a reply's JSON; a missing key or unparsable text leaves status 0.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** UGC 数据接口的回应: status 1000 成功 */
public class SynUGCBean {
    public int status = 0;

    public void stringToBean(String str) {
        try {
            status = new JSONObject(str).optInt("status");
        } catch (JSONException e) {
            status = 0;
        }
    }
}
