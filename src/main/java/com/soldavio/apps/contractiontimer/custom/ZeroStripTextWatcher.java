/*
 * Removes a leading zero from the dialog's count field, and enables the confirm button only while
 * the name field is non-empty.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.text.Editable;
import android.text.TextWatcher;

class ZeroStripTextWatcher implements TextWatcher {
	final CustomEditDialog dialog;

	ZeroStripTextWatcher(CustomEditDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void afterTextChanged(Editable s){

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
 	public void onTextChanged(CharSequence s, int start, int before, int count){
		if(dialog.countEdit.getText().length() > 0){
			String countText = dialog.countEdit.getText().toString();
			// Only the first character is checked per call, so "05" becomes "5" and "0" becomes
			// empty.
			String firstChar = countText.substring(0,1);
			if(firstChar.equals("0"))
			{
				dialog.countEdit.setText(countText.substring(1));
			}
		}
		if(dialog.nameEdit.getText().length() > 0){
			dialog.confirmButton.setEnabled(true);
		}
		else{
			dialog.confirmButton.setEnabled(false);
		}
	}

}
