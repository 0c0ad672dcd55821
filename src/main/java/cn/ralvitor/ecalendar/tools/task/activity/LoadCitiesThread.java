/*
 * Runs the city filter off the main thread and posts the matches.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import java.util.ArrayList;

/** Picks the cities whose names hold the keyword and shows them (message 2). */
public class LoadCitiesThread extends Thread {
    private final ChoiceCityActivity activity;
    private final String keyWord;

    public LoadCitiesThread(ChoiceCityActivity activity, String keyWord) {
        this.activity = activity;
        this.keyWord = keyWord;
    }

    @Override
    public void run() {
        ArrayList<CityItem> found = new ArrayList<>();
        // Iterates over a copy of allCities, so the shared list is only read while it is copied.
        for (CityItem city : new ArrayList<>(activity.allCities)) {
            // Case-sensitive substring match; "" matches every city and gives the full list.
            if (city.name.contains(keyWord)) found.add(city);
        }
        activity.handler.obtainMessage(2, found).sendToTarget();
    }
}
