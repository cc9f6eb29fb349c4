package com.belletra.jsbc.view2d.selectcar;

/**
 * Told the page a pager settles on.
 */
public interface OnViewChangeListener {
	/**
	 * view is the clamped page index. It is sent even when the page did not change.
	 */
	void OnViewChange(int view);
}
