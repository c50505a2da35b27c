/*
 * Enables the dialog's confirm button whenever its name field holds at least one character and
 * disables it when that field is empty.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.text.Editable;
import android.text.TextWatcher;

class ButtonEnableTextWatcher implements TextWatcher {
	final CustomEditDialog dialog;

	ButtonEnableTextWatcher(CustomEditDialog aDialog) {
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
		// Reads nameEdit directly rather than s, so the button state follows the name field on
		// every callback.
		if(dialog.nameEdit.getText().length() > 0){
			dialog.confirmButton.setEnabled(true);
		}
		else{
			dialog.confirmButton.setEnabled(false);
		}
	}
};
