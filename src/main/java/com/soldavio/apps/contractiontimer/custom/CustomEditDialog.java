/*
 * Shows a translucent, screen-dimming dialog for adding a product or editing and deleting one,
 * described by a map with ProductType, ProductName and ProductCount keys. The four-argument
 * constructor stores the map, the mode and one click listener. onCreate loads the layout and calls
 * initLayout, which wires the text watchers and count buttons and sets up the views for the mode.
 * The caller's listener then reads the entered values back through the getters.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.util.HashMap;

public class CustomEditDialog extends Dialog {
	Button confirmButton;
	EditText nameEdit, countEdit;
	private Context context;
	private HashMap<String, String> childData;
	private View.OnClickListener clickListener;
	private int currentType;
	public static final int DIALOG_TYPE_ADD = 0;
	public static final int DIALOG_TYPE_EDIT = 1;
	private Button countUpButton, countDownButton;
	private Button deleteButton;
	private Button titleCancelButton;
	private TextView itemTypeView;
	private TextView titleView;

	public CustomEditDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	/**
	 * Only this constructor stores context, childData and the listener. initLayout reads all
	 * three, so the dialog must be built this way before it is shown.
	 */
	public CustomEditDialog(Context context, HashMap<String, String> childData, int editType, View.OnClickListener clickListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.childData = childData;
		this.currentType = editType;
		this.clickListener = clickListener;
	}

	public HashMap<String, String> getChildData() {
		return this.childData;
	}

	public int getCurrentType() {
		return this.currentType;
	}

	/**
	 * Reads the live EditText, so it works only after onCreate has run initLayout. The text is
	 * returned as typed, with no numeric check here.
	 */
	public String getProductCount() {
		return this.countEdit.getText().toString();
	}

	public String getProductName() {
		return this.nameEdit.getText().toString();
	}

	/**
	 * Comes from the map passed in rather than from a view, so it works before the dialog is
	 * shown. A missing key gives null.
	 */
	public String getProductType() {
		return this.childData.get("ProductType");
	}

	public void initLayout() {
		this.titleView = ((TextView)findViewById(R.id.custom_edit_dialog_title_textview));
		this.titleCancelButton = ((Button)findViewById(R.id.custom_edit_dialog_title_cancel_button));
		this.itemTypeView = ((TextView)findViewById(R.id.custom_edit_dialog_product_item_textview));
		this.nameEdit = ((EditText)findViewById(R.id.custom_edit_dialog_product_name_edittext));
		this.countEdit = ((EditText)findViewById(R.id.custom_edit_dialog_product_count_edittext));
		this.countUpButton = ((Button)findViewById(R.id.custom_edit_dialog_product_count_up_button));
		this.countDownButton = ((Button)findViewById(R.id.custom_edit_dialog_product_count_down_button));
		this.deleteButton = ((Button)findViewById(R.id.custom_edit_dialog_bottom_delete_button));
		this.confirmButton = ((Button)findViewById(R.id.custom_edit_dialog_bottom_confirm_button));
		this.nameEdit.addTextChangedListener(this.nameWatcher);
		this.countEdit.addTextChangedListener(this.countWatcher);
		this.countUpButton.setOnClickListener(new IncrementClickListener(this));
		this.countDownButton.setOnClickListener(new DecrementClickListener(this));
		this.itemTypeView.setText(Utility.getProductTypeString(this.context, this.childData.get("ProductType")));
		// Enabled here so edit mode starts with confirm usable. The add branch below turns it off
		// again.
		this.confirmButton.setEnabled(true);
		// When editing, the fields are prefilled from childData and delete is wired to the
		// listener.
		if (this.currentType == DIALOG_TYPE_EDIT) {
			this.titleView.setText(this.context.getString(R.string.str_edit_or_delete_mode));
			this.nameEdit.setText(this.childData.get("ProductName"));
			this.countEdit.setText(this.childData.get("ProductCount"));
			this.deleteButton.setOnClickListener(this.clickListener);
		} else {
			this.titleView.setText(this.context.getString(R.string.str_add_new_product));
			// When adding there is nothing to delete.
			this.deleteButton.setVisibility(View.GONE);
			this.confirmButton.setEnabled(false);
		}
		// Cancel, confirm and, in edit mode, delete all share one listener, so that listener has
		// to tell them apart by the clicked view.
		this.titleCancelButton.setOnClickListener(this.clickListener);
		this.confirmButton.setOnClickListener(this.clickListener);
	}

	/**
	 * Built during construction with the dialog passed in. They only start receiving text changes
	 * once initLayout attaches them.
	 */
	private TextWatcher countWatcher = new ZeroStripTextWatcher(this);
	private TextWatcher nameWatcher = new ButtonEnableTextWatcher(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from defaults rather than from the window's current attributes, so anything not
		// set here takes its default value.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// dimAmount 0.7 darkens the screen behind to 0.7 of full dim.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7F;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.custom_edit_dialog_layout);
		// Must follow setContentView, because its findViewById lookups need the inflated layout.
		initLayout();
	}
}
