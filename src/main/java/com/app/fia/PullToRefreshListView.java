/*
 * Follows one gesture at a time across touch events. ACTION_DOWN arms it only when the list is
 * scrolled to its top row, ACTION_MOVE switches the header text between the pull and release
 * prompts, and ACTION_UP fires the listener once the drag passes the header's height. The
 * refreshing flag blocks further triggers until the owner calls onRefreshComplete. Every event
 * still goes on to ListView, so normal scrolling is unaffected.
 */
package com.app.fia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is a refresh header: pulled down from the top further than the
 * header's height and let go, it calls OnRefreshListener.onRefresh(); onRefreshComplete() resets
 * the header.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String PULL = "Tirer pour actualiser";
	private static final String RELEASE = "Relâcher pour actualiser";
	private static final String REFRESHING = "Chargement...";
	private final TextView header;
	private OnRefreshListener onRefreshListener;
	/**
	 * -1 means no gesture is armed; ACTION_UP always resets it to -1.
	 */
	private float startY = -1;
	private boolean refreshing = false;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		header.setText(PULL);
		// The header is added as a non-selectable row, so list positions are shifted by one:
		// position 1 is the first news row.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing) {
				header.setText(pulled(event) ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing && pulled(event) && onRefreshListener != null) {
				refreshing = true;
				header.setText(REFRESHING);
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean pulled(MotionEvent event) {
		// Example: with a 60 px header, a touch down at y=10 and a finger at y=75 give 65 > 60,
		// which counts as pulled.
		return event.getY() - startY > header.getHeight();
	}
}
