package com.soldavio.apps.contractiontimer.listener;

import com.soldavio.apps.contractiontimer.custom.CustomDialog;

import java.util.ArrayList;

/**
 * Callback for a CustomDialog button press, carrying the request code, result and requested list.
 */
public interface ICustomDialogBtnListener {

	void onDialogBtnClick(CustomDialog dialog, int mRequestCode, boolean isPositiveBtnClick, int result, ArrayList<String> requestedList);
}
