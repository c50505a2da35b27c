/*
 * Places a 200 by 300 sliding layer, stuck to the right, in a plain activity. The test checks its
 * closed, peeking and open translations, and that the opened state survives a parcel round trip
 * into a new layer.
 */
package com.soldavio.apps.contractiontimer.custom.slidingLayer;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.soldavio.apps.contractiontimer.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SlidingLayerTest
{
	private SlidingLayer layerIn(Activity activity)
	{
		RelativeLayout root = new RelativeLayout(activity);
		SlidingLayer layer = new SlidingLayer(activity, null);
		// The id is needed because saveHierarchyState stores the layer's state under it, read back
		// as saved.get(1).
		layer.setId(1);
		root.addView(layer, new RelativeLayout.LayoutParams(200, 300));
		activity.setContentView(root);
		layer.setStickTo(SlidingLayer.STICK_TO_RIGHT);
		AppTestSupport.idle();
		return layer;
	}

	@Test
	public void opensClosesAndKeepsItsStateThroughAParcel()
	{
		SlidingLayer layer = layerIn(Robolectric.setupActivity(Activity.class));
		assertFalse(layer.isOpened());
		// Closed, the layer sits its full 200 px width to the right.
		assertEquals(200f, layer.getTranslationX(), 0f);

		layer.setOffsetDistance(30);
		// A 30 px offset leaves that much showing: 200 - 30 = 170.
		assertEquals(170f, layer.getTranslationX(), 0f);

		layer.openLayer(true);
		assertTrue(layer.isOpened());
		// The open animation finishes within the advanced second and ends at 0.
		AppTestSupport.advance(1000);
		assertEquals(0f, layer.getTranslationX(), 0f);

		SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
		layer.saveHierarchyState(saved);
		Parcel parcel = Parcel.obtain();
		saved.get(1).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Writing and reading through a real parcel also checks the saved state's CREATOR, not
		// just the in-memory object.
		SlidingLayer.SavedState state = SlidingLayer.SavedState.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		SlidingLayer rebuilt = layerIn(Robolectric.setupActivity(Activity.class));
		SparseArray<Parcelable> restored = new SparseArray<Parcelable>();
		restored.put(1, state);
		rebuilt.restoreHierarchyState(restored);
		// Restoring opens the rebuilt layer at 0 without animating.
		assertTrue(rebuilt.isOpened());
		assertEquals(0f, rebuilt.getTranslationX(), 0f);

		rebuilt.closeLayer(false);
		assertFalse(rebuilt.isOpened());
		// Closing without animation jumps straight back to 200.
		assertEquals(200f, rebuilt.getTranslationX(), 0f);
	}
}
