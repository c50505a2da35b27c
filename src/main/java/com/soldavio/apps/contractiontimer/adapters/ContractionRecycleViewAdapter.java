/*
 * Shows a session's contractions in a RecyclerView, one row per ContractionHistoryItemEntry with
 * contraction time, rest time, cycle time, turn number and date. Rows are created from
 * contraction_listview_item and their views are cached in ContractionItemViewHolder, and binding
 * tags each row's layout with its position. Taps and long presses on that layout read the tag and
 * pass the position to the ISubButtonClickListener. add and remove keep those tags current by
 * rebinding the rows after the change.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.entry.EntryBase;
import com.soldavio.apps.contractiontimer.listener.ISubButtonClickListener;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.util.ArrayList;

public class ContractionRecycleViewAdapter extends RecyclerView.Adapter<ContractionRecycleViewAdapter.ContractionItemViewHolder> implements View.OnLongClickListener, View.OnClickListener {

    private Context context;

    /**
     * Set by setEntryData and held by reference, so add and remove change the caller's list
     * itself.
     */
    private ArrayList<ContractionHistoryItemEntry> dataSet;

    private ISubButtonClickListener listener;

    public ContractionRecycleViewAdapter(Context context, ISubButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Requires setEntryData first and a position from 0 to size. Only the rows from position on
     * are rebound, so their position tags and turn numbers follow the shift.
     */
    public void add(ContractionHistoryItemEntry item, int position) {
        dataSet.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataSet.size() - position);
    }

    public ContractionHistoryItemEntry getEntryData(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getItemCount() {
        // No list set means no rows.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public void onBindViewHolder(ContractionItemViewHolder viewHolder, int position) {
        EntryBase entry = getEntryData(position);

        viewHolder.contractionTimeView.setText(entry.getValue("TimeContraction"));
        // Empty TimeInterval or TimeCycle values show the placeholder --:--:--.
        viewHolder.restTimeView.setText(entry.getValue("TimeInterval").isEmpty() ? "--:--:--" : entry.getValue("TimeInterval"));
        viewHolder.intervalTimeView.setText(!entry.getValue("TimeCycle").isEmpty() ? entry.getValue("TimeCycle") : "--:--:--");
        // Turn is the 1-based position; for example, the row at position 4 reads as turn 5.
        viewHolder.turnView.setText(String.format(context.getString(R.string.str_turn), position + 1));
        viewHolder.dateView.setText(Utility.convertDateFormat(entry.getValue("DateContraction")));
        // Listeners and tag are reset on every bind because holders are reused for other
        // positions.
        viewHolder.contractionLayout.setOnLongClickListener(this);
        viewHolder.contractionLayout.setOnClickListener(this);
        viewHolder.contractionLayout.setTag(Integer.valueOf(position));
    }

    @Override
    public void onClick(View v) {
        // The tag is the position from the last bind, which add and remove refresh for shifted
        // rows.
        int position = (Integer) v.getTag();
        listener.onSubButtonClick(position);
    }

    @Override
    public ContractionItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false lets the layout params apply while
        // RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.contraction_listview_item, viewGroup, false);

        return new ContractionItemViewHolder(convertView);
    }

    //꾹눌렀을때
    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        listener.onSubButtonLongClick(position);
        // Returning true consumes the long press, so the same touch is not also delivered as a
        // click.
        return true;
    }

    /**
     * The index must be within the list. notifyItemRemoved animates only the removed row, and the
     * rows after it are rebound with their new positions.
     */
    public void remove(int index) {
        dataSet.remove(index);
        notifyItemRemoved(index);
        // For example, removing index 1 of 4 leaves 3 items and rebinds positions 1 and 2.
        notifyItemRangeChanged(index, dataSet.size() - index);
    }

    public void setEntryData(ArrayList<ContractionHistoryItemEntry> entryData) {
        this.dataSet = entryData;
    }

    /**
     * Looks up each row view once per holder so binding only sets text and listeners.
     */
    static class ContractionItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout contractionLayout;
        public TextView contractionTimeView;
        public TextView restTimeView;
        public TextView intervalTimeView;
        public TextView turnView;
        public TextView dateView;

        public ContractionItemViewHolder(View itemView) {
            super(itemView);
            contractionLayout = (LinearLayout) itemView.findViewById(R.id.contraction_listview_item_contraction_layout);
            contractionTimeView = (TextView) itemView.findViewById(R.id.contraction_listview_item_contraction_time_textview);
            restTimeView = (TextView) itemView.findViewById(R.id.contraction_listview_item_rest_time_textview);
            intervalTimeView = (TextView) itemView.findViewById(R.id.contraction_listview_item_interval_time_textview);
            turnView = (TextView) itemView.findViewById(R.id.contraction_listview_item_turn_textview);
            dateView = (TextView) itemView.findViewById(R.id.contraction_listview_item_contraction_date_textview);
        }
    }
}
