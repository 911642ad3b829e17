/*
 * Stand-in for the SwipeListView library (com.fortysevendeg.swipelistview.SwipeListView): a ListView
 * whose rows hold a front view (id "front") over a back view (id "back"). openAnimate, closeAnimate
 * and a sideways swipe on a row slide its front aside to uncover the back, or back over it, and
 * tell the BaseSwipeListViewListener; taps on the front or the back are reported too.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.HashMap;

public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_ACTION_REVEAL = 0;

	private BaseSwipeListViewListener listener;
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	/** Width of the front that stays in view when a row is open to that side. */
	private float offsetLeft, offsetRight;
	private long animationTime;
	private boolean openOnLongPress;

	/** Open rows: position to true when the front went to the right. */
	private final HashMap<Integer, Boolean> opened = new HashMap<Integer, Boolean>();
	private final int frontId, backId;

	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frontId = getResources().getIdentifier("front", "id", context.getPackageName());
		backId = getResources().getIdentifier("back", "id", context.getPackageName());
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	/** Opens the row with its front going to the left, uncovering the right of its back. */
	public void openAnimate(int position) {
		if (!opened.containsKey(position)) open(position, false);
	}

	public void closeAnimate(int position) {
		if (!opened.containsKey(position)) return;
		boolean right = opened.get(position);
		if (listener != null) listener.onStartClose(position, right);
		opened.remove(position);
		place(position);
		if (listener != null) listener.onClosed(position, right);
	}

	private void open(int position, boolean toRight) {
		if (listener != null) listener.onStartOpen(position, toRight ? swipeActionRight : swipeActionLeft, toRight);
		opened.put(position, toRight);
		place(position);
		if (listener != null) listener.onOpened(position, toRight);
	}

	private void place(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) place(row, position);
	}

	/** Puts the row's front aside when the row is open, over its back when it is closed. */
	private void place(View row, int position) {
		View front = row.findViewById(frontId);
		if (front == null) return;
		Boolean right = opened.get(position);
		float x = 0;
		if (right != null && right) x = Math.max(0, row.getWidth() - offsetRight);
		if (right != null && !right) x = -Math.max(0, row.getWidth() - offsetLeft);
		front.setTranslationX(x);
	}

	/** Rows are recycled: each laid out row gets its position's state and the tap listeners. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			place(row, getFirstVisiblePosition() + i);
			View front = row.findViewById(frontId);
			if (front != null) front.setOnClickListener(clickFront);
			View back = row.findViewById(backId);
			if (back != null) back.setOnClickListener(clickBack);
		}
	}

	private final OnClickListener clickFront = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (listener != null && position != INVALID_POSITION) listener.onClickFrontView(position);
		}
	};

	private final OnClickListener clickBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (listener != null && position != INVALID_POSITION) listener.onClickBackView(position);
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) down(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && isSideways(ev)) {
			startSwipe(ev);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && isSideways(ev)) startSwipe(ev);
			if (swiping) {
				if (listener != null) listener.onMove(downPosition, ev.getX() - downX);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				endSwipe(ev.getX() - downX);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		swiping = false;
	}

	/** A move is a swipe once it goes sideways beyond the touch slop, and more than up or down. */
	private boolean isSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		return downPosition != INVALID_POSITION && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy;
	}

	/** The list stops taking this touch as a tap or a scroll. */
	private void startSwipe(MotionEvent ev) {
		swiping = true;
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * A swipe over a quarter of the row opens a closed row toward the swipe, and closes a row
	 * open to the other side.
	 */
	private void endSwipe(float dx) {
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (row == null || Math.abs(dx) < row.getWidth() / 4f) return;
		boolean toRight = dx > 0;
		if (!opened.containsKey(downPosition)) open(downPosition, toRight);
		else if (opened.get(downPosition) != toRight) closeAnimate(downPosition);
	}
}
