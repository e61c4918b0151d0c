// Stand-in for the IndicatorSeekBar library's SeekParams (not available here): what a seek event
// reports.
package com.warkiz.widget;

public class SeekParams {

	/** The seek bar's progress at the event. */
	public int progress;
}
