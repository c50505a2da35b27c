/*
 * Handles clicks inside the fragment's edit dialog for hospital bag items. It writes the dialog's
 * name and count into the shared data map and asks the fragment's database manager to insert,
 * update or delete the row. The list is refreshed only when the database call returns a non-null
 * result. Cancel, confirm and delete all end by dismissing the dialog, while clicks on any other
 * view return and leave it open.
 */
package com.soldavio.apps.contractiontimer;

import android.view.View;

import com.soldavio.apps.contractiontimer.custom.CustomEditDialog;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;

import java.util.HashMap;

class EditDialogClickListener implements View.OnClickListener {
    final MenuMyHospitalBagFragment fragment;
    /**
     * Row map shared with the caller; confirm writes ProductName and ProductCount into it in place
     * before it is sent to the database.
     */
    final HashMap data;

    EditDialogClickListener(MenuMyHospitalBagFragment fragment, HashMap data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_edit_dialog_title_cancel_button) {
            //취소 시에는 dialog만 닫음
        } else if (v.getId() == R.id.custom_edit_dialog_bottom_confirm_button) {

            // Adding stores an empty count as "1". Editing stores the count as typed.
            if (fragment.editDialog.getCurrentType() == CustomEditDialog.DIALOG_TYPE_ADD) {
                // With a null map nothing is stored, but the dialog is still dismissed below.
                if (data != null) {
                    data.put("ProductName", fragment.editDialog.getProductName());
                    //입력된 값이 없을 경우에는 1개로 저장
                    data.put("ProductCount", fragment.editDialog.getProductCount().isEmpty() ? "1" : fragment.editDialog.getProductCount());

                    Object result = fragment.databaseManager.requestDataBase(RequestTypeDb.insertHospicalBagData, data);
                    if (result != null) {
                        fragment.refreshList();
                    }
                }
            } else {
                if (data != null) {
                    data.put("ProductName", fragment.editDialog.getProductName());
                    data.put("ProductCount", fragment.editDialog.getProductCount());
                    Object result = fragment.databaseManager.requestDataBase(RequestTypeDb.updateHospicalBagData, data);
                    if (result != null) {
                        fragment.refreshList();
                    }
                }
            }
        } else if (v.getId() == R.id.custom_edit_dialog_bottom_delete_button) {
            if (data != null && !data.isEmpty()) {
                //삭제시에는 orderindex 값만을 넘겨줌
                String orderIndex = (String) data.get("OrderIndex");
                Object result = fragment.databaseManager.requestDataBase(RequestTypeDb.deleteHospicalBagData, orderIndex);
                if (result != null) {
                    fragment.refreshList();
                }
            }
        } else {
            // Skips the dismiss below, so only the three dialog buttons close it.
            return;
        }
        fragment.editDialog.dismiss();
    }
}
