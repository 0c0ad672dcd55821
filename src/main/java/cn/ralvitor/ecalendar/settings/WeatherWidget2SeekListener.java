package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/** Transparency seek bar of ConfigureWeatherActivity2: 0-100 % shown, alpha 0-255 previewed and saved. */
class WeatherWidget2SeekListener implements SeekBar.OnSeekBarChangeListener {
	private final ConfigureWeatherActivity2 activity;

	WeatherWidget2SeekListener(ConfigureWeatherActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.alpha = progress * 255 / 100;
		activity.numText.setText(progress + "%");
		activity.imgBg4x2.setImageAlpha(activity.alpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
