/*
 * Groups background pictures into four time-of-day lists. It picks one picture at random from the
 * list that matches time_type.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.ralvitor.logger.Logger;

import java.util.List;
import java.util.Random;

public class WeatherPicBean {
    /**
     * 区分当前时间段
     * 1，早晨
     * 2，白天
     * 3，傍晚
     * 4，夜里
     */
    public static final int TYPE_MOR = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_EVE = 3;
    public static final int TYPE_NEI = 4;
    /**
     * Selects which list getCurrentPic draws from; a value outside 1 to 4 yields no picture.
     */
    public int time_type;
    public List<Pic> morning;
    public List<Pic> day;
    public List<Pic> evening;
    public List<Pic> night;

    public static class Pic {
        public long pic_id;
        public String url;
    }

    /**
     * Each branch checks for a null or empty list before calling nextInt, which rejects a bound of
     * 0. For example, time_type 2 with three day pictures returns day.get(0), day.get(1) or
     * day.get(2) with equal chance. A new Random is made on each call. Any exception is logged and
     * null is returned.
     */
    public Pic getCurrentPic() {
        try {
            Pic currentPic = null;
            if (time_type == TYPE_MOR) {
                if (morning != null && !morning.isEmpty()) {
                    int index = new Random().nextInt(morning.size());
                    currentPic = morning.get(index);
                }
            } else if (time_type == TYPE_DAY) {
                if (day != null && !day.isEmpty()) {
                    int index = new Random().nextInt(day.size());
                    currentPic = day.get(index);
                }
            } else if (time_type == TYPE_EVE) {
                if (evening != null && !evening.isEmpty()) {
                    int index = new Random().nextInt(evening.size());
                    currentPic = evening.get(index);
                }
            } else if (time_type == TYPE_NEI) {
                if (night != null && !night.isEmpty()) {
                    int index = new Random().nextInt(night.size());
                    currentPic = night.get(index);
                }
            }
            return currentPic;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }
}
