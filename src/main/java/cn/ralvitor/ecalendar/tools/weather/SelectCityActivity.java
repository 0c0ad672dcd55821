/*
 * Lets the user pick a weather city from a hot-city grid, from province, district and city lists
 * held in a ViewFlipper, or from a keyword search list, with an optional auto-location mode backed
 * by the Baidu location client. The CityDatabase loaders refill shared ArrayList fields from a
 * cursor, close the cursor and the database, then post a numeric message to handler: 0 for hot
 * cities, 1 for provinces, 2 for districts, 3 for cities and 4 for search results. onCreate must
 * set settingsManager before initViews, because initViews reads it. The back key steps back
 * through the pages and cancels the activity only when no city has been saved yet.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.model.Province;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CityDatabase;
import cn.ralvitor.ecalendar.manager.BitmapLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CityNameCache;
import cn.ralvitor.ecalendar.model.City;
import cn.ralvitor.ecalendar.model.District;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class SelectCityActivity extends EActivity {
    private LinearLayout rootLayout;
    private LinearLayout hotCityLayout;
    private LinearLayout provinceLayout;
    private LinearLayout districtLayout;
    private LinearLayout cityLayout;
    LinearLayout searchLayout;
    ListView provinceListView;
    ListView districtListView;
    ListView cityListView;
    ListView searchListView;
    GridView hotCityGridView;
    TextView gpsCityView;
    private EditText searchInput;
    private Button backButton;
    ViewFlipper viewFlipper;
    ProgressDialog progressDialog;
    SettingsManager settingsManager;
    LayoutInflater layoutInflater;
    CityListAdapter hotCityAdapter;
    CityListAdapter provinceAdapter;
    CityListAdapter districtAdapter;
    CityListAdapter cityAdapter;
    CityListAdapter searchAdapter;
    CheckBox autoLocationCheckBox;
    /**
     * These lists are reused across loads. cities, districts, hotCities and searchResults are
     * cleared and refilled in place rather than replaced, so anything holding a reference sees the
     * new contents.
     */
    ArrayList<City> cities=new ArrayList<City>();
    ArrayList<District> districts=new ArrayList<District>();
    ArrayList<Province> provinces=new ArrayList<Province>();
    ArrayList<City> hotCities=new ArrayList<City>();
    ArrayList<City> searchResults=new ArrayList<City>();
    /**
     * Holds city keys, not display names, gathered by loadCityNames and looked up by hasCityName.
     */
    private ArrayList<String> cityNames=new ArrayList<String>();
    String selectedCity = null;
    String cityName = "";

    public LocationClient locationClient = null;
    public CityLocationListener locationListener = new CityLocationListener(this);

    Handler handler = new CityHandler(this);

    private void locateCity(Context context) {
        new LocateCityThread(this, context).start();
    }
    

    /**
     * Matches against the keys collected by loadCityNames, so it returns false for every input
     * until that method has run.
     */
    private boolean hasCityName(String name) {
        return cityNames.contains(name);
    }
    
    /**
     * Posts message 3, the same as loadCities, so a lookup by name and a district selection both
     * feed the one cities list.
     */
    final void loadCitiesByName(String name) {
        cities.clear();
        CityDatabase database=new CityDatabase(this);
        Cursor cursor=database.queryCitiesByName(name);
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    City city=new City();
                    city.id=cursor.getInt(0);
                    city.name=cursor.getString(1);
                    city.cityKey=cursor.getString(0);
                    cities.add(city);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        handler.sendEmptyMessage(3);
    }
    
    /**
     * Appends each cached city's key without clearing first, so a second call adds duplicates;
     * contains-based lookups are unaffected. Unlike the database loaders, it posts no message.
     */
    final void loadCityNames() {
        CityNameCache cache=CityNameCache.getInstance(this.getApplicationContext());
        cache.load();
        for(City city : cache.getCities()){
            cityNames.add(city.cityKey);
        }
    }
    
    /**
     * Both branches post message 2, so whoever handles the message cannot tell the default list
     * from a province's list except by the entries' ids.
     */
    public void loadDistricts(int provinceId){
        districts.clear();
        // -2 selects the default district list instead of a province's districts
        if(provinceId==-2){
            CityDatabase database=new CityDatabase(this);
            Cursor cursor=database.queryDefaultDistricts();
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        District district=new District();
                        // Every default entry carries id -2 and no code, and takes its name from
                        // column 2. The province branch instead reads the name from column 1 and
                        // the code from column 2.
                        district.id=-2;
                        district.name=cursor.getString(2);
                        districts.add(district);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
            database.close();
            handler.sendEmptyMessage(2);
        }else{
            CityDatabase database=new CityDatabase(this);
            Cursor cursor=database.queryDistrictsByProvince(provinceId);
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        District district=new District();
                        district.id=cursor.getInt(0);
                        district.name=cursor.getString(1);
                        district.code=cursor.getString(2);
                        districts.add(district);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
            database.close();
            handler.sendEmptyMessage(2);
        }
    }
    
    /**
     * Combines the null check with moveToFirst and closes the cursor separately. An empty result
     * still posts message 4 with searchResults left empty.
     */
    public void searchCities(String keyword){
        searchResults.clear();
        CityDatabase database=new CityDatabase(this);
        Cursor cursor=database.searchCities(keyword);
        if(cursor!=null&&cursor.moveToFirst()){
            do{
                City city=new City();
                city.id=cursor.getInt(0);
                city.name=cursor.getString(1);
                city.cityKey=cursor.getString(2);
                searchResults.add(city);
            }while(cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        database.close();
        handler.sendEmptyMessage(4);
    }

    @Override
    public boolean isPrimaryOptionEnabled() {
        return false;
    }

    /**
     * Reads id, name and key from columns 0, 1 and 2 for each city in the district, then posts
     * message 3.
     */
    public void loadCities(int districtId) {
        cities.clear();
        CityDatabase database=new CityDatabase(this);
        Cursor cursor=database.queryCitiesByDistrict(districtId);
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    City city=new City();
                    city.id=cursor.getInt(0);
                    city.name=cursor.getString(1);
                    city.cityKey=cursor.getString(2);
                    cities.add(city);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean isSecondaryOptionEnabled() {
        return false;
    }
    
    @Override
    protected void beforeClose() {
        super.beforeClose();
        // This drops the keyboard before the activity closes.
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Must run after settingsManager is assigned, because the auto-location checkbox takes its
     * initial state from it. Each listener is constructed with this activity.
     */
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        applyTheme(rootLayout);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        
        hotCityLayout = (LinearLayout) findViewById(R.id.ll_hotCity);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
        districtLayout = (LinearLayout) findViewById(R.id.ll_district);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        // The search list stays hidden until something makes it visible.
        searchLayout.setVisibility(View.GONE);
        
        provinceListView = (ListView) findViewById(R.id.lv_province);
        districtListView = (ListView) findViewById(R.id.lv_district);
        cityListView = (ListView) findViewById(R.id.lv_city);
        searchListView = (ListView) findViewById(R.id.lv_search);
        hotCityGridView = (GridView) findViewById(R.id.gv_hotCity);
        
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        autoLocationCheckBox = ((CheckBox) findViewById(R.id.checkBox_settings_autoLocation));
        autoLocationCheckBox.setChecked(settingsManager.isAutoLocationEnabled());
        autoLocationCheckBox.setOnClickListener(new AutoLocationClickListener(this));
        gpsCityView = (TextView) findViewById(R.id.textView_gpsCity);
        gpsCityView.setOnClickListener(new GpsCityClickListener(this));
        searchInput=(EditText)findViewById(R.id.edt_selectCity_input);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
        districtListView.setOnItemClickListener(new DistrictItemClickListener(this));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        hotCityGridView.setOnItemClickListener(new HotCityItemClickListener(this));
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    public void loadHotCities() {
        hotCities.clear();
        CityDatabase database=new CityDatabase(this);
        Cursor cursor=database.queryHotCities();
        if(cursor!=null){
            if(cursor.moveToFirst()){
                do{
                    City hotCity=new City();
                    hotCity.id=cursor.getInt(0);
                    hotCity.name=cursor.getString(1);
                    hotCity.cityKey=cursor.getString(2);
                    hotCities.add(hotCity);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        // This trailing entry has only its name set here and is appended even when the cursor is
        // null or empty, so the grid always has at least one item.
        City hotCity=new City();
        hotCity.name="更多";
        hotCities.add(hotCity);
        
        handler.sendEmptyMessage(0);
    }

    /**
     * Queries only while provinces is empty, so later calls reuse the first result. Message 1 is
     * posted either way.
     */
    public void loadProvinces() {
        if (provinces.size() <= 0) {
            CityDatabase database=new CityDatabase(this);
            Cursor cursor=database.queryProvinces();
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        Province province=new Province();
                        province.id=cursor.getInt(0);
                        province.name=cursor.getString(1);
                        provinces.add(province);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
            database.close();
        }
        handler.sendEmptyMessage(1);
    }
    
    /**
     * Leaving the hot-city page uses a vertical slide; every other forward step slides
     * horizontally.
     */
    public void showNextPage() {
        if (viewFlipper.getCurrentView() == hotCityLayout) {
            viewFlipper.setInAnimation(this, R.anim.push_bottom_in);
            viewFlipper.setOutAnimation(this, R.anim.push_top_out);
        } else {
            viewFlipper.setInAnimation(this, R.anim.push_right_in);
            viewFlipper.setOutAnimation(this, R.anim.push_left_out);
        }
        viewFlipper.showNext();
    }
    
    /**
     * Mirrors showNextPage: stepping back from the province page slides vertically, and any other
     * backward step slides horizontally.
     */
    public void showPreviousPage() {
        if (viewFlipper.getCurrentView() == provinceLayout) {
            viewFlipper.setInAnimation(this, R.anim.push_top_in);
            viewFlipper.setOutAnimation(this, R.anim.push_bottom_out);
        } else {
            viewFlipper.setInAnimation(this, R.anim.push_left_in);
            viewFlipper.setOutAnimation(this, R.anim.push_right_out);
        }
        viewFlipper.showPrevious();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_city_activity);
        // The keyboard does not open when the page appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        settingsManager = SettingsManager.getInstance(this);
        layoutInflater = LayoutInflater.from(this);
        initViews();

        // Any failure while setting up location is swallowed, so the page still opens.
        // locationClient may then be set but not started, or stay null; onDestroy tolerates both.
        try {
            this.locationClient = new LocationClient(this);
            this.locationClient.registerLocationListener(this.locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(false);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(999);
            this.locationClient.setLocOption(option);
            this.locationClient.start();
        } catch (Exception e) {
        }

        // The locate thread starts only when the SD card check passes; otherwise a toast is shown
        // and no location lookup runs.
        if (!BitmapLoader.isSdCardAvailable()) {
            CalendarUtils.showToast(this, R.string.sdcard_wrong);
        } else {
            locateCity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends location callbacks to locationListener. Clearing the background
        // drawable afterwards drops the root layout's reference to it before super.onDestroy.
        try {
            if (this.locationClient != null) {
                this.locationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootLayout.setBackgroundDrawable(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks run from the innermost page outward: search, city, district, province. A visible
        // page is handled and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchInput.setText("");
                return true;
            } else if (cityLayout.getVisibility() == View.VISIBLE) {
                showPreviousPage();
                return true;
            } else if (districtLayout.getVisibility() == View.VISIBLE) {
                showPreviousPage();
                return true;
            } else if (provinceLayout.getVisibility() == View.VISIBLE) {
                showPreviousPage();
                return true;
            } else if (settingsManager.getCityName().equals("") && settingsManager.getCityKey().equals("")) {
                setResult(RESULT_CANCELED);
                close();
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
