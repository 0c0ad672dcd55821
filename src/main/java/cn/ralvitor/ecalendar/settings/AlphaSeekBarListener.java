/*
 * Turns the seek bar's percent into an alpha value, hands it to the AlphaTarget, and mirrors it in
 * the label and the preview image.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/** Transparency seek bar of the widget configure screens: 0-100 % shown, alpha 0-255 previewed and kept by the screen. */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	interface AlphaTarget {
		void setAlpha(int alpha);
	}

	private final TextView label;
	private final ImageView preview;
	private final AlphaTarget target;

	AlphaSeekBarListener(TextView label, ImageView preview, AlphaTarget target) {
		this.label = label;
		this.preview = preview;
		this.target = target;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Integer division truncates, so 50 gives 127, 100 gives 255 and 0 gives 0.
		int alpha = progress * 255 / 100;
		target.setAlpha(alpha);
		label.setText(progress + "%");
		preview.setImageAlpha(alpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
