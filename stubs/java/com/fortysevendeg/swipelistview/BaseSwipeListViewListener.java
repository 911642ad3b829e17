/*
 * Stand-in for the SwipeListView library's BaseSwipeListViewListener
 * (com.fortysevendeg.swipelistview): the callbacks of a SwipeListView, each empty, so that a caller
 * overrides those it needs.
 */
package com.fortysevendeg.swipelistview;

public abstract class BaseSwipeListViewListener {

	public void onOpened(int position, boolean toRight) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}
}
