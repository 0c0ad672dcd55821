package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/** A reminder several times a day (cycle 6): data holds {"times":"480,1230"}, minutes of the day. */
public class EcalendarTableWaterDrugBean extends EcalendarTableDataBean {
    public ArrayList<Integer> timeList = new ArrayList<>();

    public void timeDataToBean(String data) {
        timeList.clear();
        try {
            for (String t : new JSONObject(data).optString("times").split(",")) {
                if (!t.trim().isEmpty()) timeList.add(Integer.parseInt(t.trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
