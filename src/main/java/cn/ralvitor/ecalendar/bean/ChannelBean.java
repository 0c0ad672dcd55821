/*
 * Holds one channel entry's title, icon link, download link and channel name, with getters,
 * setters and a JSON round trip. beanToString and stringToBean use the same four keys, so a string
 * written by one reads back through the other.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelBean extends BaseBean {


	private String title;
    private String icon_url;
    private String download_url;
    private String channel;
    public ChannelBean(String title, String icon_url, String download_url,
			String channel) {
		super();
		this.title = title;
		this.icon_url = icon_url;
		this.download_url = download_url;
		this.channel = channel;
	}
	public ChannelBean() {
		super();
	}

    /**
     * Android's JSONObject.put drops a key whose value is null, so a bean with an unset field
     * yields JSON without that key.
     */
    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
        	obj.put("title", title);
        	obj.put("icon_url", icon_url);
        	obj.put("download_url", download_url);
        	obj.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    public String getChannel() {
		return channel;
	}
	public String getDownload_url() {
		return download_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public String getTitle() {
		return title;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Null or empty input returns at once. getString throws on a missing key, so JSON written from
	 * a bean with a null icon_url sets title and then stops, leaving icon_url, download_url and
	 * channel unchanged.
	 */
	public void stringToBean(String str) {
		if (str == null)
			return;
		if (str.equals(""))
			return;
		try {
			JSONObject obj = new JSONObject(str);
			title = obj.getString("title");
			icon_url = obj.getString("icon_url");
			download_url = obj.getString("download_url");
			channel = obj.getString("channel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
