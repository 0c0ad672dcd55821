/*
 * Lets the user choose the status bar weather text colour from a list of names read from a string
 * array resource. Each row's checkbox is ticked when the stored colour equals the row position
 * minus one. Item clicks go to WeatherItemClickListener, and closing the screen sends a fixed
 * broadcast action.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;

public class ConfigureStatusBarWeatherActivity extends EFragmentActivity {

	private Context context;
	private LayoutInflater inflater;
	SettingsManager settings = null;
	private ListView listView;
	private WeatherAdapter adapter = null;

	/**
	 * Colour names from weather_status_text_colors; the adapter reads this array for its count and
	 * its row titles.
	 */
	private String textColors[] = null;

	class WeatherAdapter extends BaseAdapter {

		class WeatherViewHolder {
			TextView title;
			CheckBox checkBox;
		}

		/**
		 * One holder field is reused by every getView call and refilled each time from the row's
		 * tag.
		 */
		WeatherViewHolder holder = null;

		@Override
		public int getCount() {
			return textColors.length;
		}

		@Override
		public Object getItem(int position) {
			return textColors[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				this.holder = new WeatherViewHolder();
				convertView = inflater.inflate(
						R.layout.configure_statusbar_weather_item, null);
				this.holder.title = (TextView) convertView
						.findViewById(R.id.textView1);
				this.holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(this.holder);
			} else {
				this.holder = (WeatherViewHolder) convertView.getTag();
			}
			this.holder.title.setText(textColors[position]);
			if (settings.getWeatherStatusTextColor() == position - 1)
				this.holder.checkBox.setChecked(true);
			else
				this.holder.checkBox.setChecked(false);
			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_statusbar_weather);

		this.context = this;
		settings = SettingsManager.getInstance(context);
		adapter = new WeatherAdapter();
		// The inflater and textColors must be set before setAdapter, because the list starts
		// calling getCount and getView once it has an adapter.
		inflater = this.getLayoutInflater();

		textColors = this.getResources().getStringArray(
				R.array.weather_status_text_colors);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new WeatherItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends the hide-notification action once the screen is destroyed.
		BroadcastHelper.sendBroadcast(this,
				"cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification");
	}

}
