package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/** Transparency seek bar of ConfigureNewMonthActivity: 0-100 % shown, alpha 0-255 previewed and saved. */
class NewMonthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final ConfigureNewMonthActivity activity;

	NewMonthSeekBarListener(ConfigureNewMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.alpha = progress * 255 / 100;
		activity.numText.setText(progress + "%");
		activity.imgBg4x4.setImageAlpha(activity.alpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
