/*
 * Merges an account JSON reply into the bean. Each opt call uses the field's current value as its
 * fallback, so keys missing from the reply keep what was there and a reply may update only some
 * fields.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/** 账号资料; 服务器返回的 JSON 键为字段名去掉 "user_" */
public class UserAccountBean {
    public String user_uid = "";
    public String user_acctk = "";
    public String user_nick = "";
    public String user_logo = "";
    public int user_sex;
    public String user_birth = "";
    public String user_email = "";
    public String user_phone = "";
    public String user_address = "";
    public int user_isnormal;
    public int mobile_phone_verified;
    public int user_email_verified;
    /**
     * The bitmap and the changed flag below are not filled by stringToBean.
     */
    public Bitmap user_icon_bitmap;
    public boolean is_logo_changed;

    public void stringToBean(String json, String accountType) {
        try {
            // Unparsable text throws here before any field changes, so the whole bean stays as it
            // was.
            JSONObject o = new JSONObject(json);
            user_uid = o.optString("uid", user_uid);
            user_acctk = o.optString("acctk", user_acctk);
            user_nick = o.optString("nick", user_nick);
            user_logo = o.optString("logo", user_logo);
            user_sex = o.optInt("sex", user_sex);
            user_birth = o.optString("birth", user_birth);
            user_email = o.optString("email", user_email);
            user_phone = o.optString("phone", user_phone);
            user_address = o.optString("address", user_address);
            user_isnormal = o.optInt("isnormal", user_isnormal);
            // This field has no user_ prefix, so its key is its full name; the email flag below
            // drops the prefix as usual.
            mobile_phone_verified = o.optInt("mobile_phone_verified", mobile_phone_verified);
            user_email_verified = o.optInt("email_verified", user_email_verified);
        } catch (JSONException ignored) {
        }
    }
}
