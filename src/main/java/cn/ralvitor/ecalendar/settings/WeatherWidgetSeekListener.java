package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/** Transparency seek bar of ConfigureWeatherActivity: 0-100 % shown, alpha 0-255 previewed and saved. */
class WeatherWidgetSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final ConfigureWeatherActivity activity;

	WeatherWidgetSeekListener(ConfigureWeatherActivity activity) {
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
