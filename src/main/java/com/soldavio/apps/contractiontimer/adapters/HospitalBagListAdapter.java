/*
 * Feeds an expandable list of products grouped by product type, reading everything from the
 * ExpandableDataEntry list passed to setDataSet. Each group row shows a type icon, a title and a
 * checked/total count, and each child row shows a product name, a count and a check mark read from
 * a string map. The editState flag switches both row kinds between check mode and edit controls.
 * Every clickable control carries a Bundle with its section, and for children its position, so
 * onClick can route the tap to the IOnSubListItemClickListener.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.entry.ExpandableDataEntry;
import com.soldavio.apps.contractiontimer.listener.IOnSubListItemClickListener;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class HospitalBagListAdapter extends BaseExpandableListAdapter
										implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	private final String className = HospitalBagListAdapter.class.getSimpleName();
	
	/**
	 * Needed for inflating rows and for resolving group titles through Utility.
	 */
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Set only through setDataSet; while it is null, counts are zero and lookups return null or an
	 * empty string.
	 */
	private ArrayList<ExpandableDataEntry> dataSet;
	private IOnSubListItemClickListener listener;
	
	/**
	 * When true, rows show the settings icon and the header add button instead of the check mark
	 * and expand arrow.
	 */
	private boolean editState = false;
	
	public HospitalBagListAdapter(Context context, IOnSubListItemClickListener listener) {
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public Object getChild(int section, int position) {
		// Always null; child data is read through getChildItem instead.
		return null;
	}

	@Override
	public long getChildId(int section, int position) {
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getChildItem(int section, int position) {
		// Rejects a section at or past the end: with three sections, section 3 gives 2 < 3 and
		// returns null.
		if(dataSet == null || dataSet.size() - 1 < section)
			return null;
		
		ExpandableDataEntry dataEntry = dataSet.get(section);
		// Each child entry is a map with the keys ProductName, ProductCount and ProductCheckState.
		return (HashMap<String, String>)dataEntry.getChildEntry(position);
	}

	@Override
	public View getChildView(final int section,
							 final int position,
							 boolean isLastChild,
							 View convertView,
							 ViewGroup parent) {
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.hospital_bag_list_section_item, parent, false);
        }
        
		// ViewHolder caches these lookups on convertView, so a recycled row skips findViewById.
		LinearLayout hospitalBagListItemLayout = (LinearLayout)ViewHolder.get(convertView, R.id.hospital_bag_list_section_item_layout);
        
		ImageView hospitalBagListItemCheckImageView = (ImageView)ViewHolder.get(convertView, R.id.hospital_bag_list_section_check_imageview);
		TextView hospitalBagListItemProductNameTextView = (TextView)ViewHolder.get(convertView, R.id.hospital_bag_list_section_product_name_textview);
		TextView hospitalBagListItemProductCountTextView = (TextView)ViewHolder.get(convertView, R.id.hospital_bag_list_section_product_count_textview);
		ImageView hospitalBagListItemSettingImageView = (ImageView)ViewHolder.get(convertView, R.id.hospital_bag_list_section_product_setting_imageview);
		ImageView hospitalBagListItemBottomLineImageView = (ImageView)ViewHolder.get(convertView, R.id.hospital_bag_list_section_bottom_line_imageview);
		
		HashMap<String, String> elementItem = getChildItem(section, position);
		String productNameString = elementItem.get("ProductName");
		String productCountString = elementItem.get("ProductCount");
		
		hospitalBagListItemLayout.setOnClickListener(this);
		hospitalBagListItemSettingImageView.setOnClickListener(this);
		
		// One Bundle is shared by the row and its settings icon, so both report the same section
		// and position; it is rebuilt on every bind because recycled views move between rows.
		Bundle bundle = new Bundle();
		bundle.putInt("section", section);
		bundle.putInt("position", position);
		hospitalBagListItemLayout.setTag(bundle);
		
		hospitalBagListItemSettingImageView.setTag(bundle);
		
		hospitalBagListItemProductNameTextView.setText(productNameString);
		hospitalBagListItemProductCountTextView.setText(productCountString);
		
		// A ProductCheckState of "T" marks the item as checked; any other value shows it
		// unchecked.
		if(elementItem.get("ProductCheckState").equals("T"))
			hospitalBagListItemCheckImageView.setSelected(true);
		else
			hospitalBagListItemCheckImageView.setSelected(false);
		
		// Edit mode swaps the check mark for the settings icon; GONE lets the remaining view take
		// the freed space.
		if(editState){
			hospitalBagListItemCheckImageView.setVisibility(View.GONE);
			hospitalBagListItemSettingImageView.setVisibility(View.VISIBLE);
		}
		else{
			hospitalBagListItemCheckImageView.setVisibility(View.VISIBLE);
			hospitalBagListItemSettingImageView.setVisibility(View.GONE);
		}
		
		int cnt = getChildrenCount(section);
		
		// Hides the divider under the last child while keeping its space: with 3 children,
		// position 2 is last and its line goes invisible.
		if(cnt != 0 && (cnt - 1) == position)
			hospitalBagListItemBottomLineImageView.setVisibility(View.INVISIBLE);
		else
			hospitalBagListItemBottomLineImageView.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int section) {
		if(dataSet == null || dataSet.size() - 1 < section)
			return 0;
		
		ExpandableDataEntry dataEntry = dataSet.get(section);
        return dataEntry.getChildEntries().size();
	}
	
	public boolean getEditState() {
		return editState;
	}

	@Override
	public Object getGroup(int section) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return (dataSet == null || dataSet.isEmpty()) ? 0 : dataSet.size();
	}

	@Override
	public long getGroupId(int section) {
		return 0;
	}
	
	public String getGroupItem(int section) {
		if(dataSet == null || dataSet.size() - 1 < section)
			return "";
		
		ExpandableDataEntry dataEntry = dataSet.get(section);
		// The first group entry holds the product type code as a string; an out-of-range section
		// yields an empty string.
		return (String)dataEntry.getGroupEntry(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int section,
							 boolean isExpanded,
							 View convertView,
							 ViewGroup parent) {
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.hospital_bag_list_header_item, parent, false);
        }
		
		ImageView hospitalBagListTypeIconImageView = (ImageView)ViewHolder.get(convertView, R.id.hospital_bag_list_header_type_icon_imageview);
		TextView hospitalBagListHeaderTitleTextView = (TextView)ViewHolder.get(convertView, R.id.hospital_bag_list_header_item_textview);
		TextView hospitalBagListHeaderCurrentCountTextView = (TextView)ViewHolder.get(convertView, R.id.hospital_bag_list_header_check_count_textview);
		TextView hospitalBagListHeaderTotalCountTextView = (TextView)ViewHolder.get(convertView, R.id.hospital_bag_list_header_total_count_textview);
		ImageView hospitalBagListHeaderUpDownIconImageView = (ImageView)ViewHolder.get(convertView, R.id.hospital_bag_list_header_up_down_icon_imageview);
		Button hospitalBagListHeaderAddButton = (Button)ViewHolder.get(convertView, R.id.hospital_bag_list_header_add_button);
		
		String productType = getGroupItem(section);
		
		// Type codes "0" to "4" pick their own icons; any other code, including the empty string,
		// falls through to the etc icon.
		int iconId = productType.equals("0") ? R.drawable.clothes_icon_normal :
					  productType.equals("1") ? R.drawable.sleeping_icon_normal :
					  productType.equals("2") ? R.drawable.bath_hygiene_icon_normal :
					  productType.equals("3") ? R.drawable.breast_feeding_icon_normal :
					  productType.equals("4") ? R.drawable.mother_icon_normal : R.drawable.etc_icon_normal;
		hospitalBagListTypeIconImageView.setBackgroundResource(iconId);
		
		// Only the section is stored, since the add button acts on the whole group.
		Bundle bundle = new Bundle();
		bundle.putInt("section", section);
		hospitalBagListHeaderAddButton.setTag(bundle);
		hospitalBagListHeaderAddButton.setOnClickListener(this);
		
		// An expanded group shows the down arrow and a collapsed one the up arrow.
		int upDownIconId = isExpanded ? R.drawable.button_icon_ex_down : R.drawable.button_icon_ex_up;
		hospitalBagListHeaderUpDownIconImageView.setBackgroundResource(upDownIconId);
		
		if(editState){
			hospitalBagListHeaderUpDownIconImageView.setVisibility(View.GONE);
			hospitalBagListHeaderAddButton.setVisibility(View.VISIBLE);
		}
		else{
			hospitalBagListHeaderUpDownIconImageView.setVisibility(View.VISIBLE);
			hospitalBagListHeaderAddButton.setVisibility(View.GONE);
		}
		
		ExpandableDataEntry dataEntry = dataSet.get(section);
		ArrayList<Object> tmpChildProductEntries = dataEntry.getChildEntries();
		
		int totalProductCount = tmpChildProductEntries.size();
		int currentProductCount = 0;
		// Counts checked children by the same "T" rule the child rows use.
		for(int i=0;i<totalProductCount;i++) {
			HashMap<String, String> map = (HashMap<String, String>)tmpChildProductEntries.get(i);
			if(map.get("ProductCheckState").equals("T"))
				currentProductCount++;
		}
		
		String color;
		
		// Grey when nothing is checked, dark when all are, red when only some are; an empty group
		// is 0 of 0 and hits the grey branch first. Example: 2 of 5 checked gives red.
		if(currentProductCount == 0)
			color = "#9d9d9d";
		else if(currentProductCount == totalProductCount)
			color = "#4d4d4d";
		else
			color = "#ff0000";
		
		hospitalBagListHeaderCurrentCountTextView.setTextColor(Color.parseColor(color));
		hospitalBagListHeaderTitleTextView.setText(Utility.getProductTypeString(context, productType));
		hospitalBagListHeaderCurrentCountTextView.setText(Integer.toString(currentProductCount));
		hospitalBagListHeaderTotalCountTextView.setText(Integer.toString(totalProductCount));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	

	@Override
	public boolean isChildSelectable(int section, int position) {
		// The list itself never selects children; taps reach onClick through the row layout's own
		// listener instead.
		return false;
	}

	@Override
	public void onClick(View v) {		
		// Views without a Bundle tag are ignored.
		Bundle bundle = (Bundle)v.getTag();
		
		if(bundle != null){
			// The view id decides the callback: row tap, settings icon, or header add button.
			if(v.getId() == R.id.hospital_bag_list_section_item_layout) {
				listener.onListItemClickListener(bundle.getInt("section"), bundle.getInt("position"));	
			} 
			else if(v.getId() == R.id.hospital_bag_list_section_product_setting_imageview){
				listener.onListButtonClickListener(bundle.getInt("section"), bundle.getInt("position"));
			}
			else if(v.getId() == R.id.hospital_bag_list_header_add_button){
				listener.onListHeaderButtonClickListener(bundle.getInt("section"));
			}
		}
	}
	
	/**
	 * Does not refresh the list; the new data shows only when rows are next bound, such as after
	 * notifyDataSetChanged.
	 */
	public void setDataSet(ArrayList<ExpandableDataEntry> dataSet) {
		this.dataSet = dataSet;
	}
	
	/**
	 * Like setDataSet, takes effect when rows are next bound.
	 */
	public void setEditState(boolean editState) {
		this.editState = editState;
	}
}
