/*
 * Feeds an ExpandableListView with contraction history. Each group is one recorded session whose
 * header shows its start and end dates and contraction count, and its children are that session's
 * contractions with their times, turn number and date. The data is a list of ExpandableDataEntry
 * set by setDataSet, with the header entry at index 0 of each group's entries. In edit state every
 * header shows a check mark taken from the CheckState field, and tapping it reports the group
 * position to the ISubButtonClickListener given to the constructor.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryTitleItemEntry;
import com.soldavio.apps.contractiontimer.entry.ExpandableDataEntry;
import com.soldavio.apps.contractiontimer.listener.ISubButtonClickListener;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.util.ArrayList;

public class ContractionHistoryListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private final String tag = ContractionHistoryListAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ExpandableDataEntry> dataSet;

    /**
     * When true, group headers show the check image and accept taps on it.
     */
    private boolean editState = false;

    private ISubButtonClickListener listener;

    public ContractionHistoryListAdapter(Context context, ISubButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public ContractionHistoryItemEntry getChildItem(int groupPosition, int childPosition) {
        // The group index is checked against the list and yields null outside it; the child index
        // is passed on unchecked.
        return dataSet != null && dataSet.size() - 1 >= groupPosition ? (ContractionHistoryItemEntry) dataSet.get(groupPosition).getChildEntry(childPosition) : null;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.contraction_history_list_child_item, parent, false);
        }

        LinearLayout contractionLayout = (LinearLayout) ViewHolder.get(view, R.id.contraction_history_list_child_item_contraction_layout);
        TextView contractionTimeView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_child_item_contraction_time_textview);
        TextView restTimeView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_child_item_rest_time_textview);
        TextView intervalTimeView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_child_item_interval_time_textview);
        TextView turnView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_child_item_turn_textview);
        TextView dateView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_child_item_contraction_date_textview);
        ImageView imageView = (ImageView) ViewHolder.get(view, R.id.contraction_history_list_child_item_line_imageview);

        ContractionHistoryItemEntry childEntry = getChildItem(groupPosition, childPosition);

        contractionTimeView.setText(childEntry.getValue("TimeContraction"));
        // An empty TimeInterval or TimeCycle shows the placeholder --:--:-- instead of blank text.
        restTimeView.setText(childEntry.getValue("TimeInterval").isEmpty() ? "--:--:--" : childEntry.getValue("TimeInterval"));
        intervalTimeView.setText(!childEntry.getValue("TimeCycle").isEmpty() ? childEntry.getValue("TimeCycle") : "--:--:--");
        // The turn number is the 1-based child position, so the third child reads as turn 3 in the
        // str_turn format.
        turnView.setText(String.format(context.getString(R.string.str_turn), childPosition + 1));
        dateView.setText(Utility.convertDateFormat(childEntry.getValue("DateContraction")));

        //Child Item은 리스트 마지막 포지션일 때만 Line Image View를 감춤
        int childrenCount = getChildrenCount(groupPosition);
        // With 3 children, positions 0 and 1 show the line and position 2 hides it; INVISIBLE
        // keeps the row's layout space.
        if(childrenCount == 0 || childrenCount - 1 != childPosition)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range groups report 0 children rather than throwing.
        return dataSet != null && dataSet.size() - 1 >= groupPosition ? dataSet.get(groupPosition).getChildEntries().size() : 0;
    }

    public boolean getEditState() {
        return editState;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null list and an empty list both give 0 groups.
        return dataSet != null && !dataSet.isEmpty() ? dataSet.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public ContractionHistoryTitleItemEntry getGroupItem(int groupPosition) {
        // Each group's header entry is read from index 0 of its group entries; an index outside
        // the list gives null.
        return dataSet != null && dataSet.size() - 1 >= groupPosition ? (ContractionHistoryTitleItemEntry) dataSet.get(groupPosition).getGroupEntry(0) : null;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.contraction_history_list_header_item, parent, false);
        }

        ImageView checkImageView = (ImageView) ViewHolder.get(view, R.id.contraction_history_list_header_item_check_imageview);
        TextView startDateView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_header_item_start_date_textview);
        TextView endDateView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_header_item_end_date_textview);
        TextView turnCountView = (TextView) ViewHolder.get(view, R.id.contraction_history_list_header_item_turn_count_textview);
        ImageView upDown = (ImageView) ViewHolder.get(view, R.id.contraction_history_list_header_item_up_down_icon_imageview);

        ContractionHistoryTitleItemEntry titleEntry = getGroupItem(groupPosition);

        startDateView.setText(Utility.convertDateFormat(titleEntry.getValue("ContractionDateStart")));
        endDateView.setText(Utility.convertDateFormat(titleEntry.getValue("ContractionDateEnd")));
        turnCountView.setText(titleEntry.getValue("ContractionTurnCount") + " " + context.getString(R.string.str_times));
        // The arrow follows the expanded flag passed in on every bind, since recycled header views
        // keep the last icon.
        upDown.setBackgroundResource(isExpanded ? R.drawable.button_icon_ex_down : R.drawable.button_icon_ex_up);

        if (editState) {
            // Only the exact value "T" counts as checked, and any other value shows the check as
            // cleared. Both branches run because the header view may be recycled.
            if (titleEntry.getValue("CheckState").equals("T"))
                checkImageView.setSelected(true);
            else
                checkImageView.setSelected(false);

            checkImageView.setVisibility(View.VISIBLE);
            checkImageView.setOnClickListener(this);

            // The group position travels in a Bundle tag so onClick can report it without a
            // lookup.
            Bundle args = new Bundle();
            args.putInt("groupPosition", groupPosition);
            checkImageView.setTag(args);
        } else {
            // GONE removes the check from the header layout when edit state is off.
            checkImageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The check image is the only view given this listener, and it always carries the Bundle
        // tag set in getGroupView.
        final Bundle args = (Bundle) v.getTag();

        if (args != null) {
            if (v.getId() == R.id.contraction_history_list_header_item_check_imageview) {
                listener.onSubButtonClick(args.getInt("groupPosition"));
            }
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show on the next bind.
     */
    public void setDataSet(ArrayList<ExpandableDataEntry> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Only the flag changes here; headers show or hide the check the next time their views are
     * bound.
     */
    public void setEditState(boolean state) {
        editState = state;
    }
}
