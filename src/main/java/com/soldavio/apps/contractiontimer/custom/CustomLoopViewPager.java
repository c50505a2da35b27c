package com.soldavio.apps.contractiontimer.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that loops: its adapter is wrapped with a copy of a page at each end, and
 * LoopPageChangeListener jumps from a copy back to the real page. Positions given to and taken
 * from this pager, and those passed to the outer listener, are real positions.
 */
public class CustomLoopViewPager extends ViewPager {
	LoopPagerAdapterWrapper loopAdapter;
	ViewPager.OnPageChangeListener outerPageChangeListener;

	public CustomLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new LoopPageChangeListener(this));
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = new LoopPagerAdapterWrapper(adapter);
		super.setAdapter(loopAdapter);
		// Starts on the first real page rather than on the copy before it.
		super.setCurrentItem(loopAdapter.toInnerPosition(0), false);
	}

	/** The real adapter, as given to setAdapter. */
	@Override
	public PagerAdapter getAdapter() {
		return loopAdapter != null ? loopAdapter.getRealAdapter() : null;
	}

	@Override
	public int getCurrentItem() {
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	/** The padded position, with the copies at 0 and count - 1. */
	int getInnerCurrentItem() {
		return super.getCurrentItem();
	}

	/**
	 * Takes a real position. The real page count itself moves onto the copy of the first page
	 * after the last one, so stepping past the last page wraps to the first.
	 */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(loopAdapter.toInnerPosition(item));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(loopAdapter.toInnerPosition(item), smoothScroll);
	}

	/** Keeps the listener as the outer one; LoopPageChangeListener stays the pager's own. */
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		outerPageChangeListener = listener;
	}
}
