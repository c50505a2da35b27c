/*
 * Shows a hospital-bag checklist as an expandable list, with one group for each product-type code
 * 0..5 built from the database rows. Tapping an item flips its "ProductCheckState" between "F" and
 * "T" and saves it. The adapter's header and row buttons open CustomEditDialog to add or edit a
 * product. A setting/delete/complete button bar flips the adapter's edit state, and delete asks
 * MainActivity to show a reset popup. onCreateView must set context and databaseManager before
 * initViews and refreshList, since both use them.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldavio.apps.contractiontimer.adapters.HospitalBagListAdapter;
import com.soldavio.apps.contractiontimer.custom.CustomEditDialog;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;
import com.soldavio.apps.contractiontimer.entry.ExpandableDataEntry;
import com.soldavio.apps.contractiontimer.entry.HospitalBagDefaultData;
import com.soldavio.apps.contractiontimer.listener.IOnSubListItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuMyHospitalBagFragment extends Fragment implements IOnSubListItemClickListener, View.OnClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        AdapterView.OnItemClickListener {

    private static final String positionExtraKey = "EXTRA_POSITION";

    /**
     * Indexes into buttons.
     */
    private static final int BUTTON_SETTING = 0;
    private static final int BUTTON_DELETE = 1;
    private static final int BUTTON_COMPLETE = 2;

    /**
     * Type codes matching the "ProductType" column. groupByProductType uses the loop index as the
     * code and takes only the length (6) from productTypes.
     */
    private static final int PRODUCT_TYPE_CLOTHES = 0;
    private static final int PRODUCT_TYPE_SLEEPING_GEAR = 1;
    private static final int PRODUCT_TYPE_BATH_AND_HYGIENE = 2;
    private static final int PRODUCT_TYPE_BREAST_FEEDING = 3;
    private static final int PRODUCT_TYPE_MOTHER = 4;
    private static final int PRODUCT_TYPE_ETC = 5;

    private final int[] productTypes = { PRODUCT_TYPE_CLOTHES, PRODUCT_TYPE_SLEEPING_GEAR, PRODUCT_TYPE_BATH_AND_HYGIENE,
            PRODUCT_TYPE_BREAST_FEEDING, PRODUCT_TYPE_MOTHER, PRODUCT_TYPE_ETC };

    private LinearLayout mainLayout;
    private ExpandableListView listView;
    private HospitalBagListAdapter adapter;

    private LinearLayout[] buttons = new LinearLayout[3];
    private ImageView dividerImage;

    private Context context;
    private MainActivity mainActivity;

    DatabaseManager databaseManager;
    CustomEditDialog editDialog;

    /**
     * One entry per product type, in code order, so a group position equals its type code.
     */
    private ArrayList<ExpandableDataEntry> groups = new ArrayList<ExpandableDataEntry>();

    /**
     * A null query result leaves the groups and the adapter as they were.
     */
    final void refreshList() {

        ArrayList<HashMap<String, String>> container = databaseManager.requestDataBase(RequestTypeDb.readHospicalBagData, null);

        if (container != null) { // 기존에 데이터가 존재하지 않을 때 예외처리

            groupByProductType(container);

            adapter.setDataSet(groups);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty container returns before clearing, so the previous groups stay shown.
     */
    private void groupByProductType(ArrayList<HashMap<String, String>> container) {
        if (container.isEmpty())
            return;

        groups.clear();
        for (int i = 0; i < productTypes.length; i++) {
            ExpandableDataEntry group = new ExpandableDataEntry();
            // Scanning backwards keeps the indices valid as matched rows are removed from the
            // caller's list. Children therefore end up in reverse query order. Rows with a
            // ProductType outside 0..5 stay in container and are never shown.
            for (int j = container.size() - 1; j >= 0; j--) {
                if (i == Integer.parseInt(container.get(j).get("ProductType"))) {
                    group.addChildEntry(container.get(j));
                    container.remove(j);
                }
            }
            // The group entry is the type code as text, for example "3" for PRODUCT_TYPE_MOTHER.
            group.addGroupEntry(Integer.toString(i));
            groups.add(group);
        }

    }

    private void showEditDialog(HashMap<String, String> data, int type) {
        editDialog = new CustomEditDialog(context, data, type, new EditDialogClickListener(this, data));
        editDialog.show();
    }

    /**
     * Each step runs only if the previous database request returned non-null: reset the table,
     * insert the defaults, reload, then expand every group.
     */
    public void initHospitalBagData() {
        if (databaseManager.requestDataBase(RequestTypeDb.initTableHospicalBag, null) != null) {
            HospitalBagDefaultData defaultData = new HospitalBagDefaultData();

            if (databaseManager.requestDataBase(RequestTypeDb.insertHospicalBagData, defaultData.dataHospitalBag) != null) {
                refreshList();
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    /**
     * Returning false leaves ExpandableListView's default child handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Setting shows delete and complete, and complete restores setting. Both then flip the
     * adapter's edit state, which works because only one of the two is visible at a time.
     */
    @Override
    public void onClick(View v) {
        if (v == buttons[BUTTON_SETTING]) {
            buttons[BUTTON_SETTING].setVisibility(View.GONE);
            buttons[BUTTON_DELETE].setVisibility(View.VISIBLE);
            buttons[BUTTON_COMPLETE].setVisibility(View.VISIBLE);
            dividerImage.setVisibility(View.VISIBLE);
        } else if (v == buttons[BUTTON_DELETE]) {
            // Delete only opens the popup and returns before the edit-state flip below.
            mainActivity.showPopupDialog("init_hospital_bag_data", null);
            return;
        } else if (v == buttons[BUTTON_COMPLETE]) {
            buttons[BUTTON_SETTING].setVisibility(View.VISIBLE);
            buttons[BUTTON_DELETE].setVisibility(View.GONE);
            buttons[BUTTON_COMPLETE].setVisibility(View.GONE);
            dividerImage.setVisibility(View.GONE);
        } else {
            return;
        }
        adapter.setEditState(!adapter.getEditState());
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_my_hospital_bag_layout, container, false);

        context = container.getContext();
        mainActivity = (MainActivity) container.getContext();
        databaseManager = DatabaseManager.getSingleton(context);

        initViews(v);

        refreshList();
        // Every group is expanded so the checklist opens fully open.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        return v;
    }

    /**
     * Returning false keeps the default tap-to-expand/collapse behaviour.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("[HTREE]", "[HTREE] position : " + position);

    }

    @Override
    public void onListButtonClickListener(int groupPosition, int childPosition) {
        Log.d("[HTREE]", "[HTREE] onListButtonClickListener groupPosition : " + groupPosition + ", childPosition : " + childPosition);
        showEditDialog((HashMap<String, String>) groups.get(groupPosition).getChildEntry(childPosition), CustomEditDialog.DIALOG_TYPE_EDIT);
    }

    @Override
    public void onListHeaderButtonClickListener(int groupPosition) {
        Log.d("[HTREE]", "[HTREE] onListHeaderButtonClickListener groupPosition : " + groupPosition);
        // A new product carries only its ProductType, taken from the group position, which equals
        // the type code because groups are built in order 0..5.
        HashMap<String, String> newProduct = new HashMap<String, String>();
        newProduct.put("ProductType", Integer.toString(groupPosition));
        showEditDialog(newProduct, CustomEditDialog.DIALOG_TYPE_ADD);
    }

    @Override
    public void onListItemClickListener(int groupPosition, int childPosition) {
        Log.d("[HTREE]", "[HTREE] onListItemClickListener groupPosition : " + groupPosition + ", childPosition : " + childPosition);

        HashMap<String, String> selectedChild = (HashMap<String, String>) groups.get(groupPosition).getChildEntry(childPosition);

        // Any value other than "F" becomes "F". The change is saved and then the list is redrawn.
        if (selectedChild.get("ProductCheckState").equals("F")) {
            selectedChild.put("ProductCheckState", "T");
        } else {
            selectedChild.put("ProductCheckState", "F");
        }
        databaseManager.requestDataBase(RequestTypeDb.updateHospicalBagData, selectedChild);
        adapter.notifyDataSetChanged();

    }

    private void initViews(View v) {

        mainLayout = (LinearLayout) v.findViewById(R.id.menu_my_hospical_bag_main_layout);

        listView = (ExpandableListView) v.findViewById(R.id.menu_my_hospical_bag_layout_listview);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new HospitalBagListAdapter(context, this);
        listView.setAdapter(adapter);

        // The indicator drawable is loaded through getResources, so this runs only while the
        // fragment is attached.
        listView.setGroupIndicator(getResources().getDrawable(R.drawable.indicator));

        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        buttons[BUTTON_SETTING] = (LinearLayout) v.findViewById(R.id.menu_my_hospical_bag_layout_setting_button);
        buttons[BUTTON_DELETE] = (LinearLayout) v.findViewById(R.id.menu_my_hospical_bag_layout_delete_button);
        buttons[BUTTON_COMPLETE] = (LinearLayout) v.findViewById(R.id.menu_my_hospical_bag_layout_complete_button);
        dividerImage = (ImageView) v.findViewById(R.id.menu_my_hospical_bag_layout_button_divider_imageview);

        // All three buttons must be present in the layout, since each one gets this fragment as
        // its click listener.
        for (LinearLayout button : buttons) {
            button.setOnClickListener(this);
        }
    }
}
