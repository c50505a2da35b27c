/*
 * Lowers the number in the dialog's count field by one on each click, never going below 1.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.view.View;

import com.soldavio.apps.contractiontimer.util.Utility;

class DecrementClickListener implements View.OnClickListener {
	final CustomEditDialog dialog;

	DecrementClickListener(CustomEditDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void onClick(View v){
		int count = 0;
		String countText = dialog.countEdit.getText().toString();
		if(Utility.isNumber(countText))
		{
			count = Integer.parseInt(countText);
			// A value of 1 or less is left unchanged, and text that Utility.isNumber rejects is
			// replaced by "1".
			if(count > 1)
			{
				count--;
				dialog.countEdit.setText(Integer.toString(count));
			}
		}
		else
			dialog.countEdit.setText("1");
	}

}
