package com.cylatra.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;

/**
 * A ViewPager whose height is taken from the natural height of its first page.
 */
public class WrapContentHeightViewPager extends ViewPager {
	/**
	 * -1 means the page height has not been measured yet.
	 */
	private int heightMeasureSpec = -1;

	//======================
	// Constructors
	//======================
	public WrapContentHeightViewPager(Context context) {
		super(context);
		applyPageMargin();
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyPageMargin();
	}

	//======================
	// Private
	//======================
	private void applyPageMargin(){
		setPageMargin((int) getContext().getResources().getDimension(R.dimen.pager_margin));
	}

	//======================
	// Overridden
	//======================
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the height of the first page is measured once and then reused
		if (this.heightMeasureSpec == -1) {
			// While there is no child, the value stays at -1, the caller's spec is used and the
			// measurement is tried again on the next pass. Once it is set, later pages of a
			// different height do not change it.
			try {
				View child = getChildAt(0);
				if (child != null) {
					// UNSPECIFIED lets the page report its full content height.
					child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					this.heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
				e.printStackTrace();
			}
		}

		super.onMeasure(widthMeasureSpec, this.heightMeasureSpec == -1 ? heightMeasureSpec : this.heightMeasureSpec);
	}
}
