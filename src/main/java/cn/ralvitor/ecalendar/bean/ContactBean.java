/*
 * Holds one contact's identity, birthday, chosen phone and email, all numbers and addresses found,
 * and its selection state in a picker. bean2json exports only the six identity and contact
 * strings; the lists, status, bitmap and selection flags stay in memory.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人的bean
 */
public class ContactBean {
    public String uid = "";
    public String name = "";
    public String birthday = "";
    public String contactId = "";
    public String icon = "";
    public String phone = "";
    public String email = "";
    public int status = -1;
    public Bitmap bitmap = null;
    /**
     * Created empty by the constructor, as is emailList, so callers can add to them right away.
     */
    public ArrayList<String> phoneList;
    public ArrayList<String> emailList;
    public boolean isSelected = false;
    public boolean isEnable = true;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public boolean[] childSelected;

    public ContactBean() {
        phoneList = new ArrayList<String>();
        emailList = new ArrayList<String>();
    }

    @Override
    public String toString() {
        // Text for logs; the lists, uid and bitmap are left out.
        return "ContactBean [name=" + name + ", contactId=" + contactId + ", phone=" + phone + ", email=" + email
                + ", isSelected=" + isSelected + "]";
    }

    public JSONObject bean2json() {
        JSONObject job = new JSONObject();
        try {
            job.put("name", name);
            job.put("contactId", contactId);
            job.put("icon", icon);
            job.put("phone", phone);
            job.put("email", email);
            job.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job;
    }

}
