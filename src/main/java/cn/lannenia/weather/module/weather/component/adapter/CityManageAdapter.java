/*
 * Feeds the city list on the city-management screen and draws each row from that city's weather
 * data, in either a browse look or an edit look. setData supplies the list plus the tags of the
 * current city and the located city, setEditMode switches the look, and getView reads all of these
 * on every redraw. In edit mode, tapping a row's edit icon marks that city as pending deletion, so
 * at most one row shows its delete button. Tapping that button passes the row position to the
 * registered CityDeleteListener; the adapter itself removes nothing from the list.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.component.widget.AqiTextView;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

/**
 * <p>
 * 城市管理页的适配器
 */

public class CityManageAdapter extends BaseAdapter {

    /**
     * Receives the adapter position of the row whose delete button was tapped; removing the city
     * and refreshing the list are left to the receiver.
     */
    public interface CityDeleteListener {
        void onDelete(int position);
    }
    private Context context;
    private List<CityBean> cities;
    private boolean editMode;
    /**
     * Tag of the one city whose delete button is showing, or empty when none is; rows are matched
     * to it through getCityTag, so at most one row can show delete at a time.
     */
    private String deletingCityTag;
    private CityDeleteListener listener;
    /**
     * Tag of the city currently shown elsewhere; getView gives its row a light background and
     * every other row a transparent one.
     */
    private String currentCityTag;
    // 定位城市
    private String locationTag;
    /**
     * The list starts null, so getCount returns zero and no rows are drawn until setData is
     * called.
     */
    public CityManageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Row views looked up once when a row is inflated and kept as that row's tag, so recycled rows
     * skip the findViewById calls.
     */
    public class CityHolder {
        public ImageView editImg;
        public TextView cityTxt;
        public AqiTextView envTxt;
        public LinearLayout weatherLayout;
        public TextView tempTxt;
        public ImageView weatherImg;
        public ImageView dragImg;
        public TextView deleteTxt;
        public RelativeLayout leftIconLayout;
        public RelativeLayout rightIconLayout;
        public RelativeLayout parentLayout;
        public ImageView locationImg;
    }

    /**
     * Tapping the pending city's edit icon again clears the tag, and tapping another city moves
     * the tag there. Cities whose weather has no meta are ignored, which matches getView giving
     * such rows an empty tag.
     */
    private void toggleDeleteState(WeathersBean weathersBean, CityBean cityBean, View v) {
        if (weathersBean.meta == null) {
            return;
        }
        String tag = "";
        if (!StringUtils.isEqual(deletingCityTag, cityBean.getCityTag())) {
            tag = cityBean.getCityTag();
        }
        deletingCityTag = tag;
        notifyDataSetChanged();
    }

    /**
     * The list reference is kept as passed, so getView reads whatever the list holds at redraw
     * time.
     */
    public void setData(List<CityBean> cities, String currentCityTag, String locationTag) {
        this.cities = cities;
        this.currentCityTag = currentCityTag;
        this.locationTag = locationTag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnDeleteListener(CityDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Changing mode in either direction clears any pending delete, so edit mode starts with no
     * delete button showing.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        deletingCityTag = "";
        notifyDataSetChanged();
    }

    /**
     * Clears the pending tag and passes the position on if a listener is set; this method does not
     * call notifyDataSetChanged itself.
     */
    private void onDeleteClick(int position, View v) {
        deletingCityTag = "";
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CityHolder holder;
        if (convertView == null) {
            // Inflates the row without a parent, then caches every child view in a CityHolder that
            // is stored as the view's tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_weather_city_manage, null);
            holder = new CityHolder();
            holder.leftIconLayout = view.findViewById(R.id.left_icon_layout);
            holder.locationImg = view.findViewById(R.id.location_img);
            holder.editImg = view.findViewById(R.id.edit_img);
            holder.cityTxt = view.findViewById(R.id.city_txt);
            holder.envTxt = view.findViewById(R.id.env_txt);
            holder.weatherLayout = view.findViewById(R.id.weather_layout);
            holder.tempTxt = view.findViewById(R.id.temp_txt);
            holder.weatherImg = view.findViewById(R.id.weather_img);
            holder.rightIconLayout = view.findViewById(R.id.rl_right_icon);
            holder.dragImg = view.findViewById(R.id.drag_img);
            holder.deleteTxt = view.findViewById(R.id.delete_txt);
            holder.parentLayout = view.findViewById(R.id.parent_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityHolder) view.getTag();
        }
        CityBean cityBean = cities.get(position);
        if (cityBean == null || cityBean.weathersBean == null) {
            // A city without weather data returns the view with its content and click actions
            // cleared, so a recycled view shows nothing of the previous city.
            if (holder != null) {
                holder.cityTxt.setText("");
                holder.tempTxt.setText("");
                holder.envTxt.setText("");
                holder.envTxt.setCompoundDrawables(null, null, null, null);
                holder.weatherImg.setImageDrawable(null);
                holder.editImg.setOnClickListener(null);
                holder.deleteTxt.setOnClickListener(null);
            }
            return view;
        }
        WeathersBean weathersBean = cityBean.weathersBean;
        if (holder != null) {
            // The tag stays empty for a city without meta, so its row never matches the
            // pending-delete tag, which is checked for non-empty below.
            String tag = "";
            if (weathersBean.meta != null) {
                tag = cityBean.getCityTag();
                // The title uses the POI name when there is one; otherwise the city and its upper
                // region go through city_upper_title; otherwise the city name is shown alone.
                if (!StringUtils.isEmpty(cityBean.poiName)) {
                    holder.cityTxt.setText(cityBean.poiName);
                } else if (!StringUtils.isEmpty(weathersBean.meta.upper)) {
                    holder.cityTxt.setText(context.getString(R.string.city_upper_title, weathersBean.meta.city, weathersBean.meta.upper));
                } else {
                    holder.cityTxt.setText(weathersBean.meta.city);
                }
                if (StringUtils.isEqual(currentCityTag, cityBean.getCityTag())) {
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_10_white));
                } else {
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));
                }
            } else {
                holder.cityTxt.setText("");
                holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));
            }
            // AQI is shown only when a level name exists. Otherwise the placeholder text is set
            // and the drawables are removed, so no icon is left over from a recycled row.
            if (weathersBean.evn != null && !StringUtils.isEmpty(weathersBean.evn.aqi_level_name)) {
                holder.envTxt.setWeatherAqi(weathersBean.evn.aqi_level, weathersBean.evn.aqi_level_name);
            } else {
                holder.envTxt.setText(R.string.common_str_none);
                holder.envTxt.setCompoundDrawables(null, null, null, null);
            }
            WeatherBean weatherBean = weathersBean.getTodayWeather();
            if (weatherBean != null) {
                // Today's high and low are passed as strings into the city_weather_title format.
                holder.tempTxt.setText(context.getString(R.string.city_weather_title, String.valueOf(weatherBean.high), String.valueOf(weatherBean.low)));
                // The icon depends on day or night. The live observation's type and description
                // are used when present; otherwise today's forecast for that time of day is used.
                // The resulting index picks from WeatherIcon.
                boolean isDateTime = WeathersBean.checkIsDateOrNight(weatherBean);
                int index;
                if (weathersBean.observe != null) {
                    index = WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, isDateTime);
                } else {
                    index = WeathersBean.getWeatherIconIdPosition(weatherBean.getWeatherType(isDateTime), weatherBean.getWeatherDesc(isDateTime), isDateTime);
                }
                holder.weatherImg.setImageResource(WeathersBean.WeatherIcon[index]);
            }
            // Edit mode hides the weather block and shows the edit icon and the right-hand icons,
            // and the located city never gets a drag handle.
            if (editMode) {
                // 定位城市，无拖动图标
                if (StringUtils.isEqual(tag, locationTag)) {
                    holder.dragImg.setVisibility(View.GONE);
                } else {
                    holder.dragImg.setVisibility(View.VISIBLE);
                }
                holder.rightIconLayout.setVisibility(View.VISIBLE);
                holder.locationImg.setVisibility(View.GONE);
                holder.editImg.setVisibility(View.VISIBLE);
                holder.weatherLayout.setVisibility(View.GONE);
                // The pending row swaps its drag handle for the delete button and shows the delete
                // form of the edit icon. Every other row hides delete and sets the drag handle
                // again, so a recycled row loses any state left from an earlier bind.
                if (!StringUtils.isEmpty(tag) && StringUtils.isEqual(deletingCityTag, tag)) {
                    holder.deleteTxt.setVisibility(View.VISIBLE);
                    holder.dragImg.setVisibility(View.GONE);
                    holder.editImg.setImageResource(R.drawable.icon_add_city_edit_delete);
                } else {
                    holder.deleteTxt.setVisibility(View.GONE);
                    if (!StringUtils.isEqual(tag, locationTag)) {
                        holder.dragImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.dragImg.setVisibility(View.GONE);
                    }
                    holder.editImg.setImageResource(R.drawable.icon_add_city_edit);
                }
            } else {
                // Browse mode shows the location icon only on the located city's row and hides all
                // edit controls.
                if (StringUtils.isEqual(tag, locationTag)) {
                    holder.locationImg.setVisibility(View.VISIBLE);
                } else {
                    holder.locationImg.setVisibility(View.GONE);
                }
                holder.editImg.setVisibility(View.GONE);
                holder.weatherLayout.setVisibility(View.VISIBLE);
                holder.rightIconLayout.setVisibility(View.GONE);
            }
            // Both listeners are set again on every bind, so a recycled row's clicks refer to this
            // row's city and position and not to those of an earlier row.
            holder.editImg.setOnClickListener(v -> toggleDeleteState(weathersBean, cityBean, v));
            holder.deleteTxt.setOnClickListener(v -> onDeleteClick(position, v));
        }
        return view;
    }
}
