/*
 * Checks that the looping pager reports real positions of a three-page adapter and wraps one step
 * past either end to the opposite end. It also keeps a separate inner index. setUp places the
 * pager in a plain activity with text pages and records every position its listener hears; the
 * test then reads that list.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CustomLoopViewPagerTest
{
	private CustomLoopViewPager pager;
	private PagerAdapter pages;
	/**
	 * Positions passed to the outer listener, in the order they arrive.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		pager = new CustomLoopViewPager(activity, null);
		pages = new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				TextView page = new TextView(container.getContext());
				page.setText("page " + position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
		};
		pager.setAdapter(pages);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selected.add(position);
			}
		});
		activity.setContentView(pager);
		// Idling lets the first layout run before any position is read.
		AppTestSupport.idle();
	}

	@Test
	public void speaksRealPositionsAndWrapsAtBothEnds()
	{
		// CircleIndicator counts its dots from the real adapter.
		assertSame(pages, pager.getAdapter());
		assertEquals(0, pager.getCurrentItem());

		pager.setCurrentItem(2, false);
		AppTestSupport.idle();
		assertEquals(2, pager.getCurrentItem());

		// The banner's auto-scroll asks for the page after the last one: it shows the first.
		pager.setCurrentItem(3, false);
		AppTestSupport.idle();
		assertEquals(0, pager.getCurrentItem());
		// The inner index is one above the real one here: real 0 is inner 1.
		assertEquals(1, pager.getInnerCurrentItem());

		// One before the first shows the last.
		pager.setCurrentItem(-1, false);
		AppTestSupport.idle();
		assertEquals(2, pager.getCurrentItem());
		// Real 2 is inner 3, the same offset of one.
		assertEquals(3, pager.getInnerCurrentItem());

		// The outer listener hears real positions only, without repeats.
		assertEquals(Arrays.asList(2, 0, 2), selected);
	}
}
