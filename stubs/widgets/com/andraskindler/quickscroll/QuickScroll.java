// Stand-in for the QuickScroll library's QuickScroll view (the served jar holds no classes): a
// strip along the right edge of a list; dragging on it scrolls the list, and a box in the middle
// shows the Scrollable's indicator for the row under the finger. Laid over the list, it lets every
// touch outside the strip through to the list.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class QuickScroll extends View {

	private final Paint stripPaint = new Paint();
	private final Paint boxPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int stripWidth;
	private ListView listView;
	private Scrollable scrollable;
	private int fixedSize = 1;
	private String indicator = null;

	public QuickScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		stripWidth = (int) (24 * getResources().getDisplayMetrics().density);
		stripPaint.setColor(0x22000000);
		boxPaint.setColor(0xCC097679);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics()));
	}

	/** Connects the strip to the list and its adapter. This stand-in has one look, whatever type and style are given. */
	public void init(int type, ListView list, Scrollable scrollable, int style) {
		this.listView = list;
		this.scrollable = scrollable;
	}

	/** The indicator box is as wide as this many characters. */
	public void setFixedSize(int size) {
		fixedSize = size;
	}

	public void setTextSize(int unit, float size) {
		textPaint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (event.getX() < getWidth() - stripWidth) {
					return false;
				}
				// a touch on the strip scrolls at once, as a move does
			case MotionEvent.ACTION_MOVE:
				int count = listView.getAdapter().getCount();
				int row = (int) (event.getY() / getHeight() * count);
				row = Math.max(0, Math.min(count - 1, row));
				listView.setSelection(scrollable.getScrollPosition(row, 0));
				indicator = scrollable.getIndicatorForPosition(row, 0);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				indicator = null;
				invalidate();
				return true;
			default:
				return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(getWidth() - stripWidth, 0, getWidth(), getHeight(), stripPaint);
		if (indicator != null) {
			float half = textPaint.getTextSize() * (fixedSize + 1) / 2;
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			canvas.drawRect(cx - half, cy - half, cx + half, cy + half, boxPaint);
			canvas.drawText(indicator, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
