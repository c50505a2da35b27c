package com.soldavio.apps.contractiontimer.listener;

import com.soldavio.apps.contractiontimer.custom.CustomDialog;

import java.util.ArrayList;

/**
 * Callback for a CustomDialog button press, carrying the button type, confirm flag, selected position and list.
 */
public interface ICustomDialogBtnListener {

	void onDialogBtnClick(CustomDialog dialog, int btnType, boolean confirmFlag, int selectedPosition, ArrayList<String> selectedIds);
}
