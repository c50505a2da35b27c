/*
 * Turns a single tap on the pager into a click on the page view whose tag equals the current item
 * index; the tap is always reported as consumed.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CustomDialog dialog;

	TapGestureListener(CustomDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		View currentImage = dialog.viewPager.findViewWithTag(dialog.viewPager.getCurrentItem());
		if(currentImage != null)
		{
			currentImage.performClick();
		}

		return true;
	}
}
