// Stand-in for the IndicatorSeekBar library's OnSeekChangeListener (not available here).
package com.warkiz.widget;

public interface OnSeekChangeListener {

	/** Called on every change of the progress. */
	void onSeeking(SeekParams seekParams);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
