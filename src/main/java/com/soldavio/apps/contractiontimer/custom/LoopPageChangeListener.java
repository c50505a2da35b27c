/*
 * Sits between a looping view pager and its outer listener, translating adapter positions into
 * real page positions through toRealPosition. When the pager rests on the first or last adapter
 * position, it asks the pager to show the matching real page without animation. It forwards
 * scroll, state and selection events to outerPageChangeListener in real positions.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    final CustomLoopViewPager pager;
    /**
     * Both start at -1, so the first offset and the first selection never match a stored value.
     */
    private float lastOffset;
    private float lastPosition;

    LoopPageChangeListener(CustomLoopViewPager vp){
        this.pager = vp;
        lastOffset = -1;
        lastPosition = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.loopAdapter != null) {
            int position = getCurrentItem();
            int realPosition = pager.loopAdapter.toRealPosition(position);
            // jump from a boundary copy back to the real page once scrolling stops
            if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == pager.loopAdapter.getCount() - 1)) {
                pager.setCurrentItem(realPosition, false);
            }
        }

        if (pager.outerPageChangeListener != null) {
            pager.outerPageChangeListener.onPageScrollStateChanged(state);

        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        if (pager.loopAdapter != null) {
            int realPosition = pager.loopAdapter.toRealPosition(position);
            // Offset 0 seen twice in a row means the pager has settled on the boundary position,
            // not merely passed through it.
            if (offset == 0
                    && lastOffset == 0
                    && (position == 0 || position == pager.loopAdapter.getCount() - 1)) {
                pager.setCurrentItem(realPosition, false);
            }

            lastOffset = offset;

            if (pager.outerPageChangeListener != null)
            {
                // On the last real page, a swipe past halfway is reported as page 0 and a shorter
                // one as the last page, both with zero offset.
                if (realPosition != pager.loopAdapter.getRealCount() - 1)
                {
                    pager.outerPageChangeListener.onPageScrolled(realPosition, offset, positionOffsetPixels);
                }
                else
                {
                    if (offset > .5)
                    {
                        pager.outerPageChangeListener.onPageScrolled(0, 0, 0);
                    }
                    else
                    {
                        pager.outerPageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        position = pager.loopAdapter.toRealPosition(position);
        // A repeated selection of the same real page is dropped.
        if(lastPosition == position)
            return;
        lastPosition = position;
        if (pager.outerPageChangeListener != null) {
            pager.outerPageChangeListener.onPageSelected(position);

        }
    }

    private int getCurrentItem()
    {
        return pager.getInnerCurrentItem();
    }
};
