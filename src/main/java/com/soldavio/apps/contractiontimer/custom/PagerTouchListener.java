/*
 * Pauses auto-scrolling while the user drags the image pager and reschedules it on release. Every
 * event is then passed to the dialog's gesture detector, and its result is returned.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
	final CustomDialog dialog;

	PagerTouchListener(CustomDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			((CustomLoopViewPager)view).requestDisallowInterceptTouchEvent(false);
			dialog.pageScrolling = false;
			// With a single image there is nothing to rotate, so no page-advance message is
			// scheduled.
			if(dialog.imageUrls.size() > 1)
				dialog.autoScrollHandler.sendMessageDelayed(Message.obtain(dialog.autoScrollHandler, 0), 4000);
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			((CustomLoopViewPager)view).requestDisallowInterceptTouchEvent(true);
			dialog.pageScrolling = true;
			// Drops pending page-advance messages so none fires mid-drag.
			dialog.autoScrollHandler.removeMessages(0);
		}
		return dialog.gestureDetector.onTouchEvent(event);
	}
}
