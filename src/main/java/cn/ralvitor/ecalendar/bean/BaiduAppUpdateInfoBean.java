/*
 * Holds the result of an app update query and fills itself from the JSON reply. Only statuscode,
 * statusmessage, sname, versionname, package, versioncode, url, patch and patch_size are read; the
 * other fields keep whatever was set on them.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAppUpdateInfoBean {
	public BaiduAppUpdateInfoBean() {
		super();
	}
	
	public int statuscode;
	
	public String statusmessage;
	
	public String package_name;
	
	public int versioncode;
	
	public String size;
	
	public String sname;
	
	public String versionname;
	
	public String download_url;
	
	public String signmd5;
	
	public String updateledate;// 更新时间
	
	public String tj;
	
	public String patch;
	
	public String iconurl;
	
	public long patch_size;// 增量包大小

	/**
	 * Empty or null input returns without change, and opt getters turn missing keys into 0 or "".
	 * The JSON keys "package" and "url" land in package_name and download_url.
	 */
	public void stringToBean(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			statuscode = obj.optInt("statuscode");
			statusmessage = obj.optString("statusmessage");
			sname = obj.optString("sname");
			versionname = obj.optString("versionname");
			package_name = obj.optString("package");
			versioncode = obj.optInt("versioncode");
			download_url = obj.optString("url");
			patch = obj.optString("patch");
			patch_size = obj.optLong("patch_size");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
