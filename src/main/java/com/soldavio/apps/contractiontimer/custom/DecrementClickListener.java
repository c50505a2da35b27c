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
		int iValue = 0;
		String strTxt = dialog.countEdit.getText().toString();
		if(Utility.isNumber(strTxt))
		{
			iValue = Integer.parseInt(strTxt);
			// The count never drops below 1. At 1 or less the text stays unchanged, and
			// non-numeric text becomes 1.
			if(iValue > 1)
			{
				iValue--;
				dialog.countEdit.setText(Integer.toString(iValue));
			}
		}
		else
			dialog.countEdit.setText("1");
	}

}
