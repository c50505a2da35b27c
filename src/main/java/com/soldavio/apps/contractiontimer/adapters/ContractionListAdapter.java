/*
 * Gives a ListView the number of ContractionListItemEntry records held and lets callers fetch one
 * by position through getEntryData, since getItem and getItemId return null and 0.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldavio.apps.contractiontimer.entry.ContractionListItemEntry;

import java.util.ArrayList;

public class ContractionListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<ContractionListItemEntry> entryData;

	private ArrayList<String> strings = new ArrayList<String>();

    public ContractionListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public int getCount() {
		// With no list set the count is 0.
		return entryData == null ? 0 : entryData.size();
	}

	@Override
    public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    public ContractionListItemEntry getEntryData(int position) {
        // Requires setEntryData first and a position within the list.
        return entryData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return convertView;
    }

	public void setEntryData(ArrayList<ContractionListItemEntry> entryData) {
		// The list is held by reference, so changes the caller makes to it appear on the next
		// count.
		this.entryData = entryData;
	}
}
