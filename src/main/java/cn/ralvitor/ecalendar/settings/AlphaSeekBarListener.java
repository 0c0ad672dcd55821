package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/** Transparency seek bar of ConfigureRrecordActivity: 0-100 % shown, alpha 0-255 previewed and saved. */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final ConfigureRrecordActivity activity;

	AlphaSeekBarListener(ConfigureRrecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.alpha = progress * 255 / 100;
		activity.alphaText.setText(progress + "%");
		activity.backgroundImage.setImageAlpha(activity.alpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
