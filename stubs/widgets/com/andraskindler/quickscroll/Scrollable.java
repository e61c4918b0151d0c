// Stand-in for the QuickScroll library's Scrollable interface (the served jar holds no classes):
// what a list adapter tells QuickScroll about its rows.
package com.andraskindler.quickscroll;

public interface Scrollable {

	/** The text shown while dragging over this row, e.g. its first letter. */
	String getIndicatorForPosition(int childposition, int groupposition);

	/** The list position to scroll to for this row. */
	int getScrollPosition(int childposition, int groupposition);
}
