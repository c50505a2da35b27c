/*
 * Raises the number in the dialog's count field by one on each click, so "5" becomes "6".
 */
package com.soldavio.apps.contractiontimer.custom;

import android.view.View;

import com.soldavio.apps.contractiontimer.util.Utility;

class IncrementClickListener implements View.OnClickListener {
	final CustomEditDialog dialog;

	IncrementClickListener(CustomEditDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void onClick(View v){
		int count = 0;

		String countText = dialog.countEdit.getText().toString();
		// Text that Utility.isNumber rejects is replaced by "1".
		if(Utility.isNumber(countText)){
			count = Integer.parseInt(countText);
			count++;
			dialog.countEdit.setText(Integer.toString(count));
		}
		else
			dialog.countEdit.setText("1");
	}
}
