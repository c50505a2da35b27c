package com.soldavio.apps.contractiontimer.custom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the real adapter of CustomLoopViewPager with a copy of the last page before the first
 * and a copy of the first page after the last. With 3 real pages the padded positions 0..4 show
 * the real pages 2, 0, 1, 2, 0.
 */
class LoopPagerAdapterWrapper extends PagerAdapter {
	private final PagerAdapter realAdapter;

	LoopPagerAdapterWrapper(PagerAdapter adapter) {
		realAdapter = adapter;
	}

	PagerAdapter getRealAdapter() {
		return realAdapter;
	}

	int getRealCount() {
		return realAdapter.getCount();
	}

	/** Real pages plus the two copies; no pages at all while the real adapter is empty. */
	@Override
	public int getCount() {
		int realCount = getRealCount();
		return realCount > 0 ? realCount + 2 : 0;
	}

	int toRealPosition(int position) {
		int realCount = getRealCount();
		if(realCount == 0)
			return 0;
		int realPosition = (position - 1) % realCount;
		if(realPosition < 0)
			realPosition += realCount;
		return realPosition;
	}

	int toInnerPosition(int realPosition) {
		return realPosition + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return realAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		realAdapter.destroyItem(container, toRealPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}
}
