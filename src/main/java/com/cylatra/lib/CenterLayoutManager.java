package com.cylatra.lib;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager whose smooth scroll brings the item to the centre of the list.
 */
public class CenterLayoutManager extends LinearLayoutManager {

	public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		View view = findViewByPosition(position);
		// An item that is not laid out has no centre yet, so it is only brought into view.
		if (view == null) {
			// Jumps without animation.
			scrollToPosition(position);
		} else if (getOrientation() == RecyclerView.HORIZONTAL) {
			// Shifts the item's centre to the list's centre: left 300, right 500, width 400
			// scrolls (800 - 400) / 2 = 200.
			recyclerView.smoothScrollBy((view.getLeft() + view.getRight() - recyclerView.getWidth()) / 2, 0);
		} else {
			recyclerView.smoothScrollBy(0, (view.getTop() + view.getBottom() - recyclerView.getHeight()) / 2);
		}
	}
}
