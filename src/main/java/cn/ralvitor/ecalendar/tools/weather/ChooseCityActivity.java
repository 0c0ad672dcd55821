/*
 * Lets the user pick a city to add, from a keyword search, a hot-city panel or the current
 * location. The choice goes back to the caller as the extras cityname and citykey with RESULT_OK.
 * Every pick is first checked against cityKeys, taken from the cityKeyList intent extra or else
 * loaded from CityWeatherManager, and a duplicate gets a toast instead. Typing schedules a search
 * 350 ms later on a background executor, whose result reaches the list through handler message 3.
 * Location results arrive through locationListener once permission is held and fill the GPS row.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.common.util.EditTextHelper;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;

import java.util.ArrayList;

/**
 * 选择并添加城市的页面，支持搜索城市、热门城市和定位城市
 */
public class ChooseCityActivity extends EFragmentActivity implements View.OnClickListener {
    // UI-----------------
    LinearLayout searchLayout;
    private LinearLayout hotCityLayout;
    private LinearLayout gpsLayout;
    ListView searchList;
    ProgressBar searchProgress;

    private EditText searchInput;//搜索栏
    private ImageView searchButton;
    private Button backButton;


    // DATA---------------------
    ArrayList<CityBean> cities = new ArrayList<CityBean>();//城市
    /**
     * Latest results shown in the list; list clicks index into it, so it must stay in the order
     * the adapter was built from.
     */
    ArrayList<CityBean> searchResults = null;//搜索结果
    private HotCityView hotCityPanel;

    /**
     * Keys of cities already added, used to refuse picking the same city twice.
     */
    private ArrayList<String> cityKeys = null;

    /**
     * Last city reported by location; tapping the GPS row returns it, and the tap does nothing
     * while it is null.
     */
    CityBean gpsCity = null;//从gps获取的城市
    CheckBox autoLocationCheck;
    TextView gpsCityView;

    SettingsManager settings;
    CitySearchAdapter searchAdapter;

    /**
     * handler treats what 0 as hot mode, and sendModeMessage sends 1 for "gps" and 3 for "search".
     */
    private final int modeHot = 0;
    private final int modeSearch = 1;
    private final int modeGps = 2;
    private final int modeError = 3;

    private long lastLocateTime = 0;

    // TASK===========================
    Runnable searchTask = new Runnable() {
        public void run() {
            searchCity(false);
        }
    };

    LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {

        @Override
        public void onLocationChanged(final CityBean city) {
            if (city == null) {
                return;
            }

            // The located city is stored even when the row then shows the error text, so a tap on
            // the GPS row can still return it.
            ChooseCityActivity.this.gpsCity = city;

            runOnUiThread(new Runnable() {

                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip
                    // that check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                        // The name shows only when auto location is saved as on or the checkbox is
                        // ticked; otherwise the row shows the gpsError text.
                        gpsCityView.setText((settings.isAutoLocation() || autoLocationCheck.isChecked())
                                ? city.city : getString(R.string.gpsError));
                        ChooseCityActivity.this.sendModeMessage("gps");
                    }
                }
            });
        }

        @Override
        public void onFail(final boolean isFirst) {
            ChooseCityActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A failure changes the row only when no named city is known, so it does not
                    // hide an earlier good result.
                    if (gpsCity == null || TextUtils.isEmpty(gpsCity.city)) {
                        gpsCity = null;
                        gpsCityView.setText(R.string.gpsUnToast);
                        ChooseCityActivity.this.sendModeMessage("gps");
                    }
                }
            });
        }
    };

    /**
     * what 0 hides the search list and progress, 1 hides progress after a GPS update, and 3 shows
     * the list and loads searchResults, creating the adapter for the first result and reusing it
     * afterwards.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            if (msg.what == modeHot) {
                searchLayout.setVisibility(View.GONE);//搜索布局不显示
                searchProgress.setVisibility(View.GONE);
            } else if (msg.what == 1) {// 定位城市
                searchProgress.setVisibility(View.GONE);
            } else if (msg.what == 3) {// 搜索结果
                searchProgress.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                if (searchResults != null) {
                    if (searchAdapter == null) {
                        searchAdapter = new CitySearchAdapter(searchResults);
                        searchList.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.updateItems(searchResults);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    // COMMON========================
    @Override
    public void onClick(View v) {
        if (v == searchButton) {//搜索按钮
            searchCity(true);
        } else if (v == gpsLayout) {
            // A tap on the GPS row does nothing until a location has been received.
            CityBean city = gpsCity;
            if (city != null) {
                if (containsCity(city.cityKey)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.oneCityCantBeAddTwice), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("cityname", gpsCity.city);
                intent.putExtra("citykey", gpsCity.cityKey);
                setResult(Activity.RESULT_OK, intent);
                exitActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city_activity);
        settings = SettingsManager.getInstance(this);
        initViews();//执行方法：查控件及各事件监听
        // searchInput is assigned inside initViews, so this call must come after it.
        EditTextHelper.init(this, searchInput);
        // 调用数据库的查询所有城市
        cityKeys = getIntent().getStringArrayListExtra("cityKeyList");
        // Without the cityKeyList extra, keys are loaded from the city database.
        if (cityKeys == null) {
            cityKeys = loadCityKeys();
        }
        // Without permission, locating waits: permissionGranted false makes onResume start it once
        // permission is present, such as after the user grants it in the dialog.
        if (!hasLocationPermission()) {
            permissionGranted = false;
            // 这些渠道一天内只请求一次定位权限
            if (StringUtils.listContains("baidu,xiaomi,xiaomi01,tencent,tencent01,tencent02,share2,meizu,sogou,yyh,taobao,yunos_cpa,samsung,wangdachui,tkubi01,nubia,zhwnl360sz,huawei,oppo,anzhi,jinli,mm,lenovo,vivo,ceshi19",
                    ApplicationManager.channel)) {
                AlarmHelper alarmHelper = AlarmHelper.getInstance(this);
                long lastTime = alarmHelper.getLong("locate_check_permission_time", 0L);
                // For channels in the listed set, if the last permission check time is under one
                // day old (86,400,000 ms), onCreate returns here without asking.
                if (System.currentTimeMillis() - lastTime < 86400000L) {
                    return;
                }
            }
            // Both location permissions are requested; the callbacks are empty because onResume
            // starts locating.
            PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionGrantedFail() {
                @Override
                public void granted() {
                }

                @Override
                public void denied() {
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            permissionGranted = true;
            LocationHelper.getInstance(this).startLocation(ChooseCityActivity.class.getName(), locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a visible search list and clears the input.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchInput.setText("");
                searchLayout.setVisibility(View.GONE);
                return true;
            }
            // When no city is saved in settings, back sets RESULT_CANCELED and exits, then still
            // falls through to super.onKeyDown.
            if (settings.getCityName().equals("") && settings.getCityKey().equals("")) {
                setResult(RESULT_CANCELED);
                exitActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //权限请求完回来刷新
    @Override
    protected void onResume() {
        super.onResume();
        if (!permissionGranted && hasLocationPermission()) {
            LocationHelper.getInstance(this).startLocation(ChooseCityActivity.class.getName(), locationListener);
        }
    }

    private boolean containsCity(String cityKey) {
        // A null key list counts as not containing the key, so any city may be chosen.
        if (this.cityKeys != null) {
            return this.cityKeys.contains(cityKey);
        } else {
            return false;
        }
    }

    private ArrayList<String> loadCityKeys() {
        CityWeatherManager cityDbManager = CityWeatherManager.getInstance(getApplicationContext());
        cityDbManager.loadCityKeys();
        ArrayList<String> list = cityDbManager.getCityKeys();

        return list;
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();

        // The keyboard is hidden on exit when the input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initViews() {
        // UI数据获取
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        applyTheme(rootLayout);

        searchProgress = (ProgressBar) findViewById(R.id.pb_searching);//进度条
        searchButton = (ImageView) findViewById(R.id.iv_sb_search);//搜索按钮
        backButton = (Button) findViewById(R.id.btn_back);//返回按钮

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        hotCityLayout = (LinearLayout) findViewById(R.id.ll_hotCity);
        gpsLayout = (LinearLayout) findViewById(R.id.ll_gps);//gpsLayout是控件GPS城市
        gpsLayout.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.GONE);


        searchList = (ListView) findViewById(R.id.lv_search);//搜索结果列表

        // 自动定位城市设置及标识
        autoLocationCheck = (CheckBox) findViewById(R.id.checkBox_settings_autoLocation);
        autoLocationCheck.setChecked(settings.isAutoLocation());
        autoLocationCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without permission the tick is undone and permission is requested; the setting
                // is not saved in that case.
                if (!hasLocationPermission()) {
                    autoLocationCheck.setChecked(false);
                    PermissionHelper.requestPermissions(ChooseCityActivity.this, new PermissionHelper.PermissionGrantedFail() {
                        @Override
                        public void granted() {
                        }

                        @Override
                        public void denied() {
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    return;
                }

                // Saves the tick state, then starts locating whether it was ticked or unticked.
                settings.setAutoLocation(((CheckBox) v).isChecked());
                LocationHelper.getInstance(ChooseCityActivity.this).startLocation(ChooseCityActivity.class.getName(), locationListener);
            }
        });
        gpsCityView = (TextView) findViewById(R.id.textView_gpsCity);//定位城市名称


        searchInput = (EditText) findViewById(R.id.edt_selectCity_input);//搜索输入的SEARCHINPUT
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending search, so a burst of typing runs one search 350
                // ms after the last key; three characters typed 100 ms apart give one search.
                handler.removeCallbacks(searchTask);
                if (TextUtils.isEmpty(s)) {
                    // Empty input returns to hot mode, which is what 0.
                    sendModeMessage("hot");
                    searchProgress.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(searchTask, 350);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The editor action searches without closing the keyboard; returning false leaves
                // the default action handling in place.
                searchCity(false);
                return false;
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches at once and is consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchCity(false);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 点击搜索item
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();//下面为intent传输值
                // position indexes searchResults directly, since the adapter's rows were built
                // from this list in the same order.
                CityBean city = searchResults.get(position);
                if (containsCity(city.cityKey)) {//传入这个city的cityk是否已经包含在集合中
                    Toast.makeText(getApplicationContext(), getString(R.string.oneCityCantBeAddTwice), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("cityname", city.city);
                intent.putExtra("citykey", city.cityKey);
                setResult(Activity.RESULT_OK, intent);
                exitActivity();
            }
        });

        searchButton.setOnClickListener(this);

        // HOTCITY----------------------------------------------------------
        hotCityPanel = new HotCityView(this);
        hotCityLayout.addView(hotCityPanel.getView());

        hotCityPanel.setOnCitySelectListener(new HotCityView.OnCitySelectListener() {
            @Override
            public void onCityClick(String city, String cityKey) {
                if (containsCity(cityKey)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.oneCityCantBeAddTwice), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("cityname", city);
                intent.putExtra("citykey", cityKey);
                setResult(Activity.RESULT_OK, intent);
                exitActivity();
            }
        });
    }

    boolean permissionGranted = true;

    /**
     * Both fine and coarse permissions are needed; if the check throws, permission is treated as
     * held.
     */
    public boolean hasLocationPermission() {
        try {
            int accessFineLocation = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int accessCoarseLocation = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            return accessFineLocation == PackageManager.PERMISSION_GRANTED && accessCoarseLocation == PackageManager.PERMISSION_GRANTED;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * closeInput is true only from the search button, which also hides the keyboard.
     */
    private void searchCity(boolean closeInput) {
        final String keyword = searchInput.getText().toString().trim();//需要查询的字段获得关键字

        if (TextUtils.isEmpty(keyword)) {
            searchLayout.setVisibility(View.GONE);
            searchProgress.setVisibility(View.GONE);
        } else {
            searchProgress.setVisibility(View.VISIBLE);

            BitmapHelper.initExecutor();
            // The database search runs on BitmapHelper's executor, and initExecutor is called
            // first so that executor is set.
            BitmapHelper.executor.execute(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<CityBean> result = CityWeatherManager.getInstance(getApplicationContext()).searchCities(keyword);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stale results are dropped: a search for "ab" that returns after the
                            // input became "abc" is ignored.
                            if (!keyword.equals(searchInput.getText().toString().trim())) {
                                return;
                            }
                            searchResults = result;
                            // handleMessage is called directly, so the list updates inside this
                            // posted runnable rather than through the message queue.
                            handler.handleMessage(handler.obtainMessage(3));
                        }
                    });
                }
            });
        }

        if (closeInput) {
            CalendarUtils.hideSoftInput(searchInput);
        }
    }

    /**
     * "hot" or any other string matches neither branch, leaving what at 0 from obtainMessage(),
     * which handler treats as hot mode.
     */
    private void sendModeMessage(String mode) {
        Message message = handler.obtainMessage();
        if (mode.equals("search")) {
            message.what = 3;
        } else if (mode.equals("gps")) {
            message.what = 1;
        }

        handler.sendMessage(message);
    }

    class CitySearchAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<String>();
        private ViewHolder holder;
        StringBuilder builder = new StringBuilder();

        public CitySearchAdapter(ArrayList<CityBean> searchResults) {
            updateItems(searchResults);
        }

        /**
         * Each row holds the city, then ".prov" and ".country" when they are not empty; city A
         * with an empty prov and country C gives "A.C". The shared builder is cleared after each
         * row.
         */
        public void updateItems(ArrayList<CityBean> searchResults) {
            items.clear();
            for (CityBean city : searchResults) {
                //把city、prov、country添加到builder里面
                if (!TextUtils.isEmpty(city.city))
                    builder.append(city.city);

                if (!TextUtils.isEmpty(city.prov))
                    builder.append("." + city.prov);

                if (!TextUtils.isEmpty(city.country))
                    builder.append("." + city.country);
                items.add(builder.toString());
                builder.setLength(0);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the CityBean; the click listener reads searchResults
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater mInflater = getLayoutInflater();
                convertView = mInflater.inflate(R.layout.select_city_activity_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Works like locationListener, but the name shows only when auto location is saved as on; on
     * failure with no city it also unticks the box and saves auto location as off.
     */
    LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {

        @Override
        public void onSucess(final CityBean city, int type) {
            if (city == null) {
                return;
            }

            ChooseCityActivity.this.gpsCity = city;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    gpsCityView.setText((settings.isAutoLocation()) ? city.city : getString(R.string.gpsError));
                    ChooseCityActivity.this.sendModeMessage("gps");
                }
            });
        }

        //定位失败
        @Override
        public void onFail(final boolean isRepeat) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gpsCity == null) {
                        gpsCityView.setText(R.string.gpsUnToast);
                        autoLocationCheck.setChecked(false);
                        SettingsManager.getInstance(ChooseCityActivity.this).setAutoLocation(false);
                    }
                }
            });
        }
    };

    @Override
    public int getGestureScale() {
        return 5;
    }
}
