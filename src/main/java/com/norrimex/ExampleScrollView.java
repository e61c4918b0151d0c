package com.norrimex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExampleScrollView extends ScrollView {

	/**
	 * Create a new ScrollView that reports scroll changes
	 */
	public ExampleScrollView(Context context) {
		super(context);
	}

	public ExampleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExampleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Create a callback interface for scroll listening
	 */
	public interface OnScrollViewListener {
		/**
		 * Called when the view is scrolled
		 */
		public void onScrollChanged(ExampleScrollView v, int l, int t, int oldl,	int oldt);
	}

	/**
	 * Setup a listener to receive ScrollView events
	 */
	public void setOnScrollViewListener(OnScrollViewListener l) {
		// Only one listener is kept. A new call replaces it, and null stops notifications.
		this.mOnScrollViewListener = l;
	}
	private OnScrollViewListener mOnScrollViewListener;

	/**
	 * Listen for onScrollChanged() events and fire accordingly
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Call the listener
		if (mOnScrollViewListener != null) {
			// Called before super, with l and t as the new horizontal and vertical offsets and
			// oldl and oldt as the previous ones.
			mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}
}
