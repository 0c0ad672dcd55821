package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/** 同步返回的一条数据: row 为服务端保存的行 (列名同 ecalendar 表), id 为上传它的本地行 */
public class SynTongBuBean {
    public String uuid = "";
    public String type = "";
    public long tx;
    public int flag;
    public String id = "";
    public JSONObject row;
}
