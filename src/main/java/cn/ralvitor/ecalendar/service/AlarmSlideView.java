/*
 * Wraps a SeekBar as a slide-to-close control. Releasing the knob at the end fires the listener
 * set through setOnClickListener, with the SeekBar as the clicked view. Releasing it anywhere else
 * snaps it back to the start.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

/** The slide-to-close control: sliding the knob to the end counts as a click. */
public class AlarmSlideView {
    private final SeekBar bar;
    private View.OnClickListener listener;

    public AlarmSlideView(Context context) {
        bar = new SeekBar(context);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With the SeekBar default max of 100, a release at 99 counts as not reached and
                // resets. The knob also resets when it reaches the end but no listener is set.
                if (seekBar.getProgress() >= seekBar.getMax() && listener != null) {
                    listener.onClick(seekBar);
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    public View getView() {
        return bar;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
