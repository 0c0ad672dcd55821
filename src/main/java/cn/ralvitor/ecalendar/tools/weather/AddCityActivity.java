/*
 * Shows the user's saved cities as a grid of weather cards, lets the user add a city through
 * ChooseCityActivity, remove cities in edit mode, and refresh the weather for all of them. The
 * city list loaded from CityWeatherManager is the grid's data. Adapter builds go through handler
 * message 0, which also decides whether a trailing plus cell is shown. Weather requests go to
 * WeatherUpdateManager and come back through weatherCallback. That callback updates visible cards
 * in place by finding their views through tags built from each city's key. The flags refreshing,
 * editing and cityAdded control what clicks, the back key and those callbacks do.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

import java.util.ArrayList;
import java.util.Calendar;

public class AddCityActivity extends EFragmentActivity implements View.OnClickListener {
    ImageView locateButton;
    private ImageView cityEditButton;
    private ImageView backButton;
    GridView cityGrid;

    EventDbManager cityStore;
    AddCityActivity.CityGridAdapter cityAdapter;
    WeatherUpdateManager weatherManager;
    CityWeatherManager cityDbManager;

    ArrayList<CityBean> cities;
    /**
     * Hour of day (0–23), read once in initViews; cards treat hours 7 through 17 as daytime when
     * choosing an icon, so icons do not switch if the screen stays open past 6 or 18 o'clock.
     */
    int currentHour;
    private LinearLayout rootLayout;

    /**
     * True while the grid is in delete mode; toggleEditMode keeps this flag and the adapter's
     * editMode in step.
     */
    private boolean editing = false;
    /**
     * True while a weather request runs; it blocks item clicks, the edit button and long presses,
     * and makes the refresh button and the back key cancel the update instead.
     */
    boolean refreshing = false;
    /**
     * Position whose loading overlay is shown; the starting value -1 matches no cell, so every
     * overlay starts hidden.
     */
    public int selectedPosition = -1;
    /**
     * Set when a single city was just added, so the next per-city callback ends the refresh
     * instead of keeping it going.
     */
    boolean cityAdded = false;
    /**
     * Once a city has been added, onExitPrepare returns RESULT_OK so the caller can tell the city
     * set changed.
     */
    boolean weatherAdded = false;

    /**
     * Grid adapter over cities; each city cell shows name, weather text, temperatures and icon,
     * and an optional extra last cell is a plus button for adding a city.
     */
    public class CityGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ViewHolder holder;
        /**
         * Whether getCount adds the plus cell; handler message 0 and onActivityResult set it false
         * once there are 9 or more cities.
         */
        private boolean showPlus = true;
        public boolean editMode = false;
        /**
         * Reused buffer for composing the per-city view tags; it is emptied after each cell so
         * keys never run together.
         */
        private StringBuffer keyBuilder;

        /**
         * Builds one cell: positions below cities.size() get a city card and the position after
         * them gets the plus cell. Views come from a recycled holder, so each branch sets every
         * visibility it depends on rather than trusting the previous use of the view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = LayoutInflater.from(AddCityActivity.this);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.city_item, null);
                holder.cityName = (TextView) convertView.findViewById(R.id.tv_cityitem_cityName);
                holder.weather = (TextView) convertView.findViewById(R.id.tv_cityitem_weather);
                holder.dayTemp = (TextView) convertView.findViewById(R.id.tv_cityitem_dayTemp);
                holder.nightTemp = (TextView) convertView.findViewById(R.id.tv_cityitem_nightTemp);
                holder.weatherIcon = (ImageView) convertView.findViewById(R.id.iv_cityitem_weather);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_cityitem_content);
                holder.plusLayout = (LinearLayout) convertView.findViewById(R.id.ll_cityitem_plus);
                holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.ll_cityitem_loading);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btn_city_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example: 3 cities with showPlus true give getCount 4; positions 0 to 2 take this
            // branch and position 3 becomes the plus cell.
            if (cities.size() > 0 && position < cities.size()) {
                CityBean city = cities.get(position);

                // The tags tie views to a city's key so weatherCallback and hideLoadingItems can
                // find them with findViewWithTag later; the loading overlay uses the bare key and
                // the other views add a fixed suffix such as "tv_weather".
                keyBuilder.append(city.cityKey);
                holder.loadingLayout.setTag(keyBuilder.toString().trim());//首先给此标签设置了一个tag是cityKey
                holder.weather.setTag(keyBuilder.toString().trim() + "tv_weather");
                holder.dayTemp.setTag(keyBuilder.toString().trim() + "tv_hightemper");
                holder.nightTemp.setTag(keyBuilder.toString().trim() + "tv_lowtemper");
                holder.weatherIcon.setTag(keyBuilder.toString().trim() + "iv_weather");
                keyBuilder.delete(0, keyBuilder.length());

                holder.loadingLayout.setVisibility((selectedPosition == position) ? View.VISIBLE : View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.plusLayout.setVisibility(View.GONE);
                holder.cityName.setText(city.city);

                if (position < cities.size() && city != null) {
                    // An empty weather_type means no weather is stored for the city, so a no-data
                    // text and icon are shown instead of the current type.
                    if (city.weather_type.equals("")) {
                        holder.weather.setText(getString(R.string.nodata));
                        holder.weatherIcon.setImageResource(R.drawable.weather_no);
                    } else {
                        holder.weather.setText(city.weather_current_type);
                        boolean day = true;
                        // Hours 7 to 17 count as day; at exactly 6 or 18 o'clock the night icon is
                        // chosen.
                        if (currentHour > 6 && currentHour < 18) {
                            day = true;
                        } else {
                            day = false;
                        }

                        holder.weatherIcon.setImageResource(WeatherIconUtil.weatherIcons[WeatherIconUtil.getIconIndex(city.weather_current_type, day)]);
                    }
                    // An empty temperature shows "--"; otherwise the value gets a degree sign, so
                    // "25" is shown as "25°".
                    if (city.high_temp.equals("")) {
                        holder.dayTemp.setText("--");
                    } else {
                        holder.dayTemp.setVisibility(View.VISIBLE);
                        holder.dayTemp.setText(city.high_temp + "°");
                    }
                    if (city.low_temp.equals("")) {
                        holder.nightTemp.setText("--");
                    } else {
                        holder.nightTemp.setVisibility(View.VISIBLE);
                        holder.nightTemp.setText(city.low_temp + "°");
                    }
                } else {
                    holder.weather.setText("");
                    holder.dayTemp.setText("");
                    holder.nightTemp.setText("");
                }

                // The listener captures this cell's position. Deleting removes the city from the
                // database store, then the cached weather whose CacheKey equals the city key, then
                // the city from the list, and message 0 refreshes the grid and decides on the plus
                // cell again.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityBean city = cities.get(position);
                        cityStore = EventDbManager.getInstance(getApplicationContext());
                        cityStore.deleteCity(city.cityKey);
                        for (int i = 0; i < cityDbManager.getWeathers().size(); i++) {
                            if (cityDbManager.getWeathers().get(i).CacheKey.equals(city.cityKey)) {
                                cityDbManager.getWeathers().remove(i);
                                // Only the first matching weather entry is removed; the loop stops
                                // right after the removal, so the shifted indexes are never read.
                                break;
                            }
                        }
                        cities.remove(city);
                        handler.sendEmptyMessage(0);
                    }
                });
                // A located city cannot be deleted, so its button stays hidden even in edit mode.
                if (city.isLocation) {
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility((editMode == true) ? View.VISIBLE : View.GONE);
                }

            } else {
                // The plus cell's overlay gets a fixed string tag instead of a city key, so key
                // lookups never hit it.
                holder.loadingLayout.setTag(getString(R.string.more));
                holder.loadingLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.plusLayout.setVisibility(View.VISIBLE);

                holder.plusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 2 is the one onActivityResult handles to add the chosen
                        // city.
                        Intent intent = new Intent(AddCityActivity.this, ChooseCityActivity.class);
                        startActivityForResult(intent, 2);
                    }
                });

                holder.deleteButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        public CityGridAdapter() {
            if (keyBuilder == null) {
                keyBuilder = new StringBuffer();
            } else {
                keyBuilder.delete(0, keyBuilder.length());
            }
        }

        public void setShowPlus(boolean showPlus) {
            this.showPlus = showPlus;
        }

        @Override
        public int getCount() {
            // Example: 4 cities give 4 cells in edit mode, 5 with the plus cell when not editing,
            // and 4 when showPlus is false; a null list gives 0.
            return (cities != null ? (editMode ? cities.size() : (showPlus ? cities.size() + 1 : cities.size())) : 0);
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView cityName;
            TextView weather;
            TextView dayTemp;
            TextView nightTemp;
            ImageView weatherIcon;
            Button deleteButton;
            LinearLayout contentLayout;
            LinearLayout plusLayout;
            LinearLayout loadingLayout;
        }

    }

    /**
     * Flips edit mode, swaps the edit button between its done and edit icons, and pushes the state
     * into the adapter. getCount drops the plus cell in edit mode, so this redraw also removes or
     * restores that cell.
     */
    final void toggleEditMode() {
        editing = !editing;
        cityEditButton.setImageResource(editing ? R.drawable.btn_ic_ok_w : R.drawable.ic_fun_edit);

        if (cityAdapter != null) {
            cityAdapter.editMode = editing;
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: cities and the managers must be set before initGridView, because it
     * sends message 0, which builds the adapter over cities.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linear);
        applyTheme(rootLayout);
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        cityDbManager = CityWeatherManager.getInstance(getApplicationContext());
        // loadCities refreshes the manager's data before getCities hands the list to the grid.
        cityDbManager.loadCities();
        cities = cityDbManager.getCities();
        weatherManager = WeatherUpdateManager.getInstance(getApplicationContext());
        initGridView();

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        cityEditButton = (ImageView) findViewById(R.id.btn_city_edit);
        cityEditButton.setOnClickListener(this);

        locateButton = (ImageView) findViewById(R.id.btn_refresh);
        locateButton.setOnClickListener(this);
    }

    private void initGridView() {
        cityGrid = (GridView) findViewById(R.id.gv_city);
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are the plus cell, which has its own click
                // listener.
                if (position >= cities.size()) {
                    return;
                }

                // Cards do nothing while a refresh runs.
                if (refreshing) {
                    return;
                }

                // While editing, a tap on a card only leaves edit mode.
                if (editing) {
                    toggleEditMode();
                    return;
                }

                Intent intent = new Intent(AddCityActivity.this, WeatherMainActivity.class);
                intent.putExtra("cityIndex", position);
                intent.putExtra("activityfrom", "addcityui");
                // Opens the weather detail for the tapped index with request code 3.
                startActivityForResult(intent, 3);
            }
        });

        cityGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters edit mode only when idle and on a real city; a located city
                // gets a toast instead, since it cannot be deleted. Every branch returns false,
                // leaving the press unconsumed.
                if (editing) {
                    return false;
                }
                if (refreshing) {
                    CalendarUtils.showToast(getApplicationContext(), R.string.getweathering);
                    return false;
                }
                if (position >= cities.size())
                    return false;

                if (cities.get(position).isLocation) {
                    Toast.makeText(AddCityActivity.this, getString(R.string.deletelocationcity), Toast.LENGTH_SHORT).show();
                } else {
                    toggleEditMode();
                }
                return false;
            }
        });
        // The first message 0 creates and attaches the adapter.
        handler.sendEmptyMessage(0);
    }

    /**
     * Message 0 builds or refreshes the adapter; the plus cell is shown only while fewer than 9
     * cities exist, so 8 cities give a plus cell and 9 give none.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (cities.size() >= 9) {
                        // The adapter is created and attached only once; later messages just
                        // change showPlus and notify.
                        if (cityAdapter == null) {
                            cityAdapter = new AddCityActivity.CityGridAdapter();
                            cityAdapter.setShowPlus(false);
                            cityGrid.setAdapter(cityAdapter);
                        } else {
                            cityAdapter.setShowPlus(false);
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (cityAdapter == null) {
                            cityAdapter = new AddCityActivity.CityGridAdapter();
                            cityAdapter.setShowPlus(true);
                            cityGrid.setAdapter(cityAdapter);
                        } else {
                            cityAdapter.setShowPlus(true);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the city chosen in ChooseCityActivity under request 2: it is saved to the store with
     * empty extra data, appended to cities, given an empty weather record, and then fetched alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CalendarUtils.debugLog("jdoe you are a good boy" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // "cityname" and "citykey" are the extras ChooseCityActivity puts on its
                    // RESULT_OK intent.
                    String addCityName = data.getStringExtra("cityname");
                    String addCityKey = data.getStringExtra("citykey");
                    CityChangeHelper.onCityAdded(addCityName, addCityKey);
                    cityStore = EventDbManager.getInstance(getApplicationContext());
                    cityStore.addCity(addCityKey, addCityName, "", 0L);
                    weatherAdded = true;
                    CityBean newCity = new CityBean();
                    newCity.city = addCityName;
                    newCity.cityKey = addCityKey;
                    cities.add(newCity);
                    // Applies the same 9-city rule as handler message 0.
                    if (cities.size() >= 9) {
                        if (cityAdapter == null) {
                            cityAdapter = new AddCityActivity.CityGridAdapter();
                            cityAdapter.setShowPlus(false);
                            cityGrid.setAdapter(cityAdapter);
                        } else {
                            cityAdapter.setShowPlus(false);
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (cityAdapter == null) {
                            cityAdapter = new AddCityActivity.CityGridAdapter();
                            cityAdapter.setShowPlus(true);
                            cityGrid.setAdapter(cityAdapter);
                        } else {
                            cityAdapter.setShowPlus(true);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                    // A blank WeathersBean keyed by the city key gives the weather cache an entry
                    // for the new city; this is the entry the delete button later finds by
                    // CacheKey.
                    WeathersBean weather = new WeathersBean();
                    weather.city = addCityName;
                    weather.CacheKey = addCityKey;
                    cityDbManager.getWeathers().add(weather);
                    cityAdapter.notifyDataSetChanged();
                    // cityAdded tells weatherCallback that this single update ends the refresh,
                    // and refreshing blocks edits and card taps until then.
                    cityAdded = true;
                    refreshing = true;
                    // requestWeather passes cities.size() - 1 as the position, the index just
                    // appended; with 4 cities after the add it is 3.
                    requestWeather(false, addCityKey, addCityName);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.btn_city_edit:
                if (refreshing) {
                    CalendarUtils.showToast(getApplicationContext(), R.string.getweathering);
                    return;
                }
                toggleEditMode();
                break;
            case R.id.btn_refresh:
                // The refresh button needs a network; while a refresh runs it acts as cancel,
                // stopping every request and hiding the loading overlays.
                if (!CalendarUtils.isNetworkAvailable(this)) {
                    CalendarUtils.showToast(this, R.string.syn_nonetwork);
                    return;
                } else {
                    if (refreshing) {
                        CalendarUtils.showToast(getApplicationContext(), "取消更新");
                        refreshing = false;
                        weatherManager.cancelAll(true);//取消所有得网络请求
                        hideLoadingItems();
                        return;
                    }
                    // Leaving edit mode first brings back the plus cell and normal taps before the
                    // refresh starts.
                    if (editing) {
                        toggleEditMode();
                    }
                    refreshing = true;
                    // Message 9 is queued before the request, and handler has no case for it.
                    handler.sendEmptyMessage(9);
                    requestWeather(true, "", "");
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        initViews();
    }

    /**
     * Back is always consumed: it first leaves edit mode, else cancels a running refresh, else
     * exits; only other keys reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityAdapter != null && cityAdapter.editMode) {
                // Clearing editMode here and then calling toggleEditMode, which flips editing from
                // true to false and writes it into the adapter, leaves both flags false.
                cityAdapter.editMode = false;
                cityAdapter.notifyDataSetChanged();
                toggleEditMode();
                return true;
            } else if (refreshing) {
                refreshing = false;
                CalendarUtils.showToast(getApplicationContext(), R.string.cancal_refresh);
                weatherManager.cancelAll(true);//取消所有得网络请求
                hideLoadingItems();
                return true;
            } else {
                exitActivity();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides each city's loading overlay by looking it up through its bare key tag; cities whose
     * cell is not laid out have no matching view and are skipped.
     */
    private void hideLoadingItems() {
        handler.sendEmptyMessage(10);
        for (CityBean city : cities) {
            LinearLayout node = (LinearLayout) cityGrid.findViewWithTag(city.cityKey);
            if (node != null) {
                node.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any running refresh is cancelled before leaving, and RESULT_OK is set only if a city was
     * added during this visit.
     */
    @Override
    protected void onExitPrepare() {
        if (refreshing) {
            refreshing = false;
            CalendarUtils.showToast(getApplicationContext(), R.string.cancal_refresh);
            weatherManager.cancelAll(true);//取消所有得网络请求
            hideLoadingItems();
        }
        if (weatherAdded) {
            setResult(Activity.RESULT_OK, new Intent());
        }

        super.onExitPrepare();
    }

    /**
     * With isAll the whole list is updated; otherwise only the new city is updated, and its index
     * is taken as the last list position, so this runs right after the city is appended.
     */
    public void requestWeather(boolean isAll, String addCityNewKey, String addCityNewName) {
        if (isAll) {
            weatherManager.updateAll(cities, weatherCallback);
            return;
        }
        weatherManager.updateCity(addCityNewKey, addCityNewName, cities.size() - 1, weatherCallback);
    }

    WeatherUpdateManager.UpdateCallback weatherCallback = new WeatherUpdateManager.UpdateCallback() {
        // Called once per updated city. During a full refresh it keeps refreshing true; for a
        // just-added city it clears both cityAdded and refreshing.
        @Override
        public void onUpdateOneSuccess(final String cacheKey, final String cityName, int position) {
            if (!cityAdded) {
                refreshing = true;
                handler.obtainMessage(9).sendToTarget();
            } else {
                cityAdded = false;
                // A single added city ends the refreshing state with its own callback.
                refreshing = false;
            }
            // Positions past the grid's cell count are skipped; view changes run on the UI thread
            // through runOnUiThread.
            if (position < cityAdapter.getCount()) {
                AddCityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final LinearLayout node = (LinearLayout) cityGrid.findViewWithTag(cacheKey);
                        if (node != null) {
                            node.setVisibility(View.GONE);
                        }
                        // 获取当前天气信息并展示
                        final TextView weatherText = (TextView) cityGrid.findViewWithTag(cacheKey.trim() + "tv_weather");
                        final TextView highText = (TextView) cityGrid.findViewWithTag(cacheKey.trim() + "tv_hightemper");
                        final TextView lowText = (TextView) cityGrid.findViewWithTag(cacheKey.trim() + "tv_lowtemper");
                        final ImageView weatherImage = (ImageView) cityGrid.findViewWithTag(cacheKey.trim() + "iv_weather");
                        // A missing view means no cell currently carries this key, for example one
                        // that is scrolled away or reused for another city; that card is filled
                        // from the city list the next time getView builds it.
                        if (weatherText == null || highText == null || lowText == null || weatherImage == null) {
                            return;
                        }
                        // Values are read from the manager's stored city for this key, so they
                        // show whatever the manager holds when the runnable runs.
                        weatherText.setText(cityDbManager.getCity(cacheKey).weather_current_type);//天气状况
                        highText.setText(cityDbManager.getCity(cacheKey).high_temp + "°");
                        lowText.setText(cityDbManager.getCity(cacheKey).low_temp + "°");

                        weatherImage.setImageResource(
                                WeatherIconUtil.weatherIcons[WeatherIconUtil.getIconIndex(cityDbManager.getCity(cacheKey).weather_current_type,
                                        currentHour > 6 && currentHour < 18)]);
                    }
                });
            }

        }

        @Override
        public void onUpdateOneFailed(final String cacheKey, final String cityName, int position) {
            if (!cityAdded) {
                refreshing = true;
                handler.obtainMessage(10).sendToTarget();
            } else
                cityAdded = false;
        }

        @Override
        public void onUpdateStart() {
        }

        @Override
        public void onUpdateFailed() {
            refreshing = false;
        }

        @Override
        public void onUpdateFinish() {
            // The end of the whole update ends the refreshing state.
            refreshing = false;
        }
    };
}
