/*
 * Builds a four-column grid of hot cities and reports a tapped city's name and key to the
 * listener. The city list is loaded on BitmapHelper's shared background thread, then the list and
 * a new name adapter are swapped in on the UI thread, so the grid is empty until that load
 * finishes.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.City;

/** 添加城市页的热门城市格子; 城市库在后台载入 */
class HotCityView {
    interface OnCitySelectListener {
        void onCityClick(String city, String cityKey);
    }

    private final GridView grid;
    /**
     * Starts empty and is replaced only together with the adapter, so grid positions always match
     * these cities.
     */
    private ArrayList<City> cities = new ArrayList<>();
    private OnCitySelectListener listener;

    HotCityView(final Activity activity) {
        grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored; the listener can be set before or after
                // the load.
                if (listener != null) listener.onCityClick(cities.get(position).name, cities.get(position).key);
            }
        });
        // Has to run before executor is used, since it is null until initExecutor creates it.
        BitmapHelper.initExecutor();
        BitmapHelper.executor.execute(new Runnable() {
            public void run() {
                // Both the load and the name list are built on the background thread, leaving the
                // UI thread only the swap.
                final ArrayList<City> hot = WeatherUtils.getHotCities(activity);
                final ArrayList<String> names = new ArrayList<>();
                for (City c : hot) names.add(c.name);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Assigned on the UI thread, where clicks are also handled, so a click
                        // never reads a city list that doesn't match the shown names.
                        cities = hot;
                        grid.setAdapter(new CityListAdapter(activity, names));
                    }
                });
            }
        });
    }

    View getView() {
        return grid;
    }

    void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }
}
