// Stand-in for the IndicatorSeekBar library's seek bar (not available here): a plain SeekBar that
// reports each progress change, and the start and end of a drag, to an OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
		setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SeekParams seekParams = new SeekParams();
				seekParams.progress = progress;
				listener.onSeeking(seekParams);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(IndicatorSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(IndicatorSeekBar.this);
			}
		});
	}

	public synchronized void setProgress(float progress) {
		setProgress(Math.round(progress));
	}
}
