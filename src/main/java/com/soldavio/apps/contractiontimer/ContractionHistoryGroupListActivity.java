/*
 * Shows saved contraction sessions as an expandable list, one group per session with its recorded
 * contractions as children, and lets the user check groups and delete them. onCreate sets the
 * layout, wires views in initViews, then calls refreshList, which clears dataEntries, asks the
 * DatabaseManager singleton for group rows and has loadGroupEntries build one ExpandableDataEntry
 * per group from a title query and an item query. Row check toggles from the adapter arrive in
 * onSubButtonClick, while the setting, delete and complete buttons switch edit mode in onClick.
 * Each group's check state is a "T"/"F" string stored on its first group entry, which
 * setAllChecked, isAllChecked and getCheckedGroupCodes all read or write.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldavio.apps.contractiontimer.adapters.ContractionHistoryListAdapter;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryTitleItemEntry;
import com.soldavio.apps.contractiontimer.entry.EntryBase;
import com.soldavio.apps.contractiontimer.entry.ExpandableDataEntry;
import com.soldavio.apps.contractiontimer.listener.ISubButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContractionHistoryGroupListActivity extends Activity implements
		ISubButtonClickListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener
{
	/**
	 * Indices into buttonLayouts; every access to the three bottom buttons goes through these
	 * constants.
	 */
	private static final int SETTING_BUTTON_INDEX = 0;
	private static final int DELETE_BUTTON_INDEX = 1;
	private static final int COMPLETE_BUTTON_INDEX = 2;
	
	private Context context;
	
	/**
	 * initViews fills all three slots before the listener loop runs; an unfilled slot would make
	 * that loop throw on a null element.
	 */
	private LinearLayout[] buttonLayouts = new LinearLayout[3];
	private ImageView buttonDividerImageView;
	private LinearLayout emptyListLayout;
	
	private ImageView allCheckImageView;
	private LinearLayout allCheckLayout;
	private Button exitButton; 
	
	private ExpandableListView expandableListView;
	private ContractionHistoryListAdapter adapter;
	/**
	 * The same list object is passed to the adapter in refreshList and is cleared and refilled in
	 * place on each reload, so its positions match adapter group positions.
	 */
	private ArrayList<ExpandableDataEntry> dataEntries = new ArrayList<ExpandableDataEntry>();
	private DatabaseManager databaseManager;
	
	/**
	 * For each group row, reads its code, uses only the first title row for the group entry, and
	 * appends every history row as a child; a group with a title but no history rows is still
	 * added with no children.
	 */
	private void loadGroupEntries(ArrayList<HashMap<String, String>> groupMapList)
	{
		if (groupMapList.isEmpty() == true)
			return;
		
		for (int index = 0; index < groupMapList.size(); index++)
		{
			// The group row key is "ContractionGroupCode", but the code is stored on the title
			// entry under "GroupCodeContraction", the key getCheckedGroupCodes reads back.
			String groupCode = groupMapList.get(index).get("ContractionGroupCode");
			
			ArrayList<HashMap<String, String>> groupTitleMapList = databaseManager
					.requestDataBase(RequestTypeDb.readContractionHistoryTitleData, groupCode);
	
			// Groups without a title row are skipped, so dataEntries can be shorter than
			// groupMapList: with three group rows and one lacking a title, two entries are built.
			if (groupTitleMapList == null || groupTitleMapList.isEmpty() == true)
				continue;
			
			ExpandableDataEntry dataEntry = new ExpandableDataEntry();
			
			EntryBase titleItemEntry = new ContractionHistoryTitleItemEntry();
			titleItemEntry.setValue("GroupCodeContraction", groupCode);
			titleItemEntry.setValue("ContractionDateStart", groupTitleMapList.get(0).get("ContractionDateStart"));
			titleItemEntry.setValue("ContractionDateEnd", groupTitleMapList.get(0).get("ContractionDateEnd"));
			titleItemEntry.setValue("ContractionTurnCount", groupTitleMapList.get(0).get("ContractionTurnCount"));
			// Every group starts unchecked on each reload, so a refresh after a delete clears all
			// selections.
			titleItemEntry.setValue("CheckState", "F");
			
			dataEntry.addGroupEntry(titleItemEntry);
			
			ArrayList<HashMap<String, String>> itemMapList = databaseManager
					.requestDataBase(RequestTypeDb.readContractionHistoryData, groupCode);
			
			if (itemMapList != null && itemMapList.isEmpty() == false)
			{
				for (int subIndex = 0; subIndex < itemMapList.size(); subIndex++)
				{
					EntryBase itemEntry = new ContractionHistoryItemEntry();
					
					itemEntry.setValue("DateContraction", itemMapList.get(subIndex).get("DateContraction"));
					itemEntry.setValue("DateInterval", itemMapList.get(subIndex).get("DateInterval"));
					itemEntry.setValue("TimeContraction", itemMapList.get(subIndex).get("TimeContraction"));
					itemEntry.setValue("TimeInterval", itemMapList.get(subIndex).get("TimeInterval"));
					itemEntry.setValue("TimeCycle", itemMapList.get(subIndex).get("TimeCycle"));
					
					dataEntry.addChildEntry(itemEntry);
				}
			}
			
			dataEntries.add(dataEntry);
		}
	}
	
	/**
	 * Only updates the entries; callers must call notifyDataSetChanged themselves for the rows to
	 * redraw.
	 */
	private void setAllChecked(boolean isChecked)
	{
		for (int index = 0; index < dataEntries.size(); index++)
		{
			EntryBase entryBase = (ContractionHistoryTitleItemEntry) dataEntries.get(index).getGroupEntry(0);
			entryBase.setValue("CheckState", isChecked==true?"T":"F");
		}
	}
	
	/**
	 * Counts "T" states and compares with the list size, so an empty list counts as all checked (0
	 * == 0).
	 */
	private boolean isAllChecked()
	{
		int checkedCount = 0;
		for (int index = 0; index < dataEntries.size(); index++)
		{
			EntryBase entryBase = (ContractionHistoryTitleItemEntry) dataEntries.get(index).getGroupEntry(0);
			if (entryBase.getValue("CheckState").equals("T") == true)
			{
				checkedCount++;
			}
		}
				
		return (checkedCount == dataEntries.size());
	}
	
	/**
	 * Returns codes in list order; an empty result means nothing is checked, which callers use to
	 * disable or skip deletion.
	 */
	private ArrayList<String> getCheckedGroupCodes()
	{
		ArrayList<String> groupCodeList = new ArrayList<String>();
		
		for (int index = 0; index < dataEntries.size(); index++)
		{
			EntryBase entryBase = (ContractionHistoryTitleItemEntry) dataEntries.get(index).getGroupEntry(0);
			if (entryBase.getValue("CheckState").equals("T") == true)
			{
				groupCodeList.add(entryBase.getValue("GroupCodeContraction"));
			}
		}
		
		return groupCodeList;
	}
	
	/**
	 * Must run after setContentView, since every findViewById here relies on the inflated layout.
	 */
	private void initViews()
	{
		exitButton = (Button) findViewById(R.id.contraction_history_group_layout_exit_button);
		exitButton.setOnClickListener(ContractionHistoryGroupListActivity.this);
		
		allCheckLayout = (LinearLayout) findViewById(R.id.contraction_history_group_layout_all_check_layout);		
		allCheckImageView = (ImageView) findViewById(R.id.contraction_history_group_layout_all_check_imageview);
		allCheckImageView.setOnClickListener(ContractionHistoryGroupListActivity.this);
		
		expandableListView = (ExpandableListView) findViewById(R.id.contraction_history_group_layout_listview);
		expandableListView.setVerticalScrollBarEnabled(false);
		adapter = new ContractionHistoryListAdapter(context, ContractionHistoryGroupListActivity.this);
		expandableListView.setAdapter(adapter);
		
		Drawable indicatorDrawable = getResources().getDrawable(R.drawable.indicator);
		expandableListView.setGroupIndicator(indicatorDrawable);
		expandableListView.setOnGroupClickListener(ContractionHistoryGroupListActivity.this);
		expandableListView.setOnChildClickListener(ContractionHistoryGroupListActivity.this);
		
		buttonLayouts[SETTING_BUTTON_INDEX] = (LinearLayout) findViewById(R.id.contraction_history_group_layout_setting_button);
		buttonLayouts[DELETE_BUTTON_INDEX] = (LinearLayout) findViewById(R.id.contraction_history_group_layout_delete_button);
		buttonLayouts[COMPLETE_BUTTON_INDEX] = (LinearLayout) findViewById(R.id.contraction_history_group_layout_complete_button);
		
		buttonDividerImageView = (ImageView) findViewById(R.id.contraction_history_group_layout_button_divider_imageview);
		
		emptyListLayout = (LinearLayout) findViewById(R.id.contraction_history_group_layout_list_empty_layout);
		
		for (LinearLayout layout : buttonLayouts)
		{
			layout.setOnClickListener(ContractionHistoryGroupListActivity.this);
		}
	}
	
	/**
	 * Rebuilds the list from the database; when no group rows come back it swaps in the empty
	 * layout and returns before the adapter is given data or notified.
	 */
	private void refreshList()
	{
		dataEntries.clear();
		
		ArrayList<HashMap<String, String>> groupMapList = databaseManager
				.requestDataBase(RequestTypeDb.readContractionGroupData, null);

		if (groupMapList == null || groupMapList.isEmpty() == true)
		{
			expandableListView.setVisibility(View.GONE);
			emptyListLayout.setVisibility(View.VISIBLE);
			return;
		}
		
		// If every group is skipped in loadGroupEntries, dataEntries ends up empty yet the list
		// view is still shown rather than the empty layout.
		loadGroupEntries(groupMapList);
		
		adapter.setDataSet(dataEntries);
		adapter.notifyDataSetChanged();
		
		expandableListView.setVisibility(View.VISIBLE);
		emptyListLayout.setVisibility(View.GONE);
	}

	/**
	 * position indexes dataEntries directly; any state other than "F" flips to "F". Afterwards the
	 * all-check image is selected only when every group is checked, e.g. with 3 groups and 2
	 * checked, checking the third gives 3 == 3 and selects it, and delete is enabled while at
	 * least one is checked.
	 */
	@Override
	public void onSubButtonClick(int position)
	{
		EntryBase titleEntry = (ContractionHistoryTitleItemEntry) dataEntries.get(position).getGroupEntry(0);
		if (titleEntry.getValue("CheckState").equals("F") == true)
			titleEntry.setValue("CheckState", "T");
		else
			titleEntry.setValue("CheckState", "F");
		
		adapter.notifyDataSetChanged();
		
		ArrayList<String> checkedGroupCodes = getCheckedGroupCodes();
		if (checkedGroupCodes.size() == dataEntries.size())
			allCheckImageView.setSelected(true);
		else
			allCheckImageView.setSelected(false);
		
		if (checkedGroupCodes.isEmpty() == false)
			buttonLayouts[DELETE_BUTTON_INDEX].setEnabled(true);
		else
			buttonLayouts[DELETE_BUTTON_INDEX].setEnabled(false);
	}

	@Override
	public void onSubButtonLongClick(int position)
	{}

	/**
	 * Dispatches by comparing the clicked view's identity with the stored views.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == exitButton)
		{
			finish();
		}
		else if (v == allCheckImageView)
		{
			// Toggles from the image's own selected state rather than recounting entries, then
			// applies the new state to every group and to the delete button.
			if (allCheckImageView.isSelected() == true)
			{
				allCheckImageView.setSelected(false);
				setAllChecked(false);
				buttonLayouts[DELETE_BUTTON_INDEX].setEnabled(false);
			}
			else
			{
				allCheckImageView.setSelected(true);
				setAllChecked(true);
				buttonLayouts[DELETE_BUTTON_INDEX].setEnabled(true);
			}
			adapter.notifyDataSetChanged();
		}
		else if (v == buttonLayouts[SETTING_BUTTON_INDEX])
		{
			// Entering edit mode clears all checks and disables delete until some group is
			// checked.
			buttonLayouts[SETTING_BUTTON_INDEX].setVisibility(View.GONE);
			buttonLayouts[DELETE_BUTTON_INDEX].setVisibility(View.VISIBLE);
			buttonLayouts[COMPLETE_BUTTON_INDEX].setVisibility(View.VISIBLE);
			buttonDividerImageView.setVisibility(View.VISIBLE);
			setAllChecked(false);
			allCheckImageView.setSelected(false);
			buttonLayouts[DELETE_BUTTON_INDEX].setEnabled(false);
			allCheckLayout.setVisibility(View.VISIBLE);
			adapter.setEditState(true);
			adapter.notifyDataSetChanged();
		}
		else if (v == buttonLayouts[DELETE_BUTTON_INDEX])
		{
			ArrayList<String> groupCodes = getCheckedGroupCodes();
			if (groupCodes.isEmpty() == true)
				return;
			
			// Group rows are deleted first; a null result stops here, before history rows are
			// deleted or the list is reloaded.
			if (databaseManager.requestDataBase(RequestTypeDb.deleteContractionGroupData, groupCodes) == null)
				return;
			
			databaseManager.requestDataBase(RequestTypeDb.deleteContractionHistoryData, groupCodes);
			
			// Reloading rebuilds entries from the database, so deleted groups vanish and remaining
			// ones come back unchecked.
			refreshList();
			
			// While groups remain the screen stays in edit mode; once none remain it leaves edit
			// mode and disables the setting button, since there is nothing left to edit.
			if (dataEntries.isEmpty() == false)
				return;
			
			buttonLayouts[SETTING_BUTTON_INDEX].setVisibility(View.VISIBLE);
			buttonLayouts[DELETE_BUTTON_INDEX].setVisibility(View.GONE);
			buttonLayouts[COMPLETE_BUTTON_INDEX].setVisibility(View.GONE);
			buttonLayouts[SETTING_BUTTON_INDEX].setEnabled(false);
			buttonDividerImageView.setVisibility(View.GONE);
			allCheckLayout.setVisibility(View.GONE);
			adapter.setEditState(false);
			adapter.notifyDataSetChanged();
		}
		else if (v == buttonLayouts[COMPLETE_BUTTON_INDEX])
		{
			// Leaves edit mode without resetting check states; the setting branch resets them on
			// the next entry.
			buttonLayouts[SETTING_BUTTON_INDEX].setVisibility(View.VISIBLE);
			buttonLayouts[DELETE_BUTTON_INDEX].setVisibility(View.GONE);
			buttonLayouts[COMPLETE_BUTTON_INDEX].setVisibility(View.GONE);
			buttonDividerImageView.setVisibility(View.GONE);
			allCheckLayout.setVisibility(View.GONE);
			adapter.setEditState(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returning false leaves the click unconsumed, so ExpandableListView still expands or
	 * collapses the group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		return false;
	}

	/**
	 * Returning false leaves child clicks to default handling.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		return false;
	}
	
    /**
     * context and databaseManager are set before refreshList because it queries the database; the
     * setting button is disabled when no groups loaded, since edit mode would have nothing to act
     * on.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contraction_history_group_list_activity);
		
		context = ContractionHistoryGroupListActivity.this;
		databaseManager = DatabaseManager.getSingleton(ContractionHistoryGroupListActivity.this);

		initViews();
		refreshList();
		
		if (dataEntries.isEmpty() == false)
			return;
		
		buttonLayouts[SETTING_BUTTON_INDEX].setEnabled(false);
	}
}
