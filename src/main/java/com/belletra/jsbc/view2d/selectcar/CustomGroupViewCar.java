package com.belletra.jsbc.view2d.selectcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal pager: each child is one page as wide as the pager. A swipe longer than the snap
 * distance moves one page, and the listener is told the page it settles on.
 */
public class CustomGroupViewCar extends ViewGroup {
	private final int mSnapDistance;
	private int mCurScreen;
	private float mDownX;
	private OnViewChangeListener mListener;

	/**
	 * @param snapDistance pixels a swipe must cover to change the page
	 * @param startScreen page shown first
	 */
	public CustomGroupViewCar(Context context, AttributeSet attrs, int snapDistance, int startScreen) {
		super(context, attrs);
		mSnapDistance = snapDistance;
		mCurScreen = startScreen;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child gets the pager's own width spec, so each page is exactly as wide as the
			// pager. The tallest child sets the height.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i times the width. Scrolling picks the page shown; the children
			// never move.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-applied after every layout, so a size change keeps the same page in view and
		// startScreen shows on the first layout.
		scrollTo(mCurScreen * width, 0);
	}

	public void snapToScreen(int screen) {
		// Clamped to the existing pages. With no children the min gives -1 and the max lifts it to
		// 0.
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
		if (mListener != null) {
			mListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		}
		// The gesture is taken from the children only once a move passes the snap distance, so
		// shorter touches still reach a child as taps.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mSnapDistance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// A positive dx is a drag to the right, which shows the previous page.
			if (dx > mSnapDistance && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (dx < -mSnapDistance && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so the ACTION_UP arrives here after its down.
		return true;
	}
}
