/*
 * Advances the dialog's image pager by one page when a message with what 0 arrives, unless the
 * user is currently scrolling it.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

	final CustomDialog dialog;
	
	AutoScrollHandler(CustomDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			if(!dialog.pageScrolling){
				// From the last image the pager wraps to the first: with 3 images, position 2 goes
				// to 0, without animation.
				if(dialog.pagePosition < dialog.imageUrls.size() - 1){							
					if(dialog.viewPager != null)
						dialog.viewPager.setCurrentItem(dialog.pagePosition + 1, false);			
				}
				else if(dialog.pagePosition == dialog.imageUrls.size() - 1){
					if(dialog.viewPager != null)
						dialog.viewPager.setCurrentItem(0, false);
				}
			}
		}

	}
}
