package com.soldavio.apps.contractiontimer.listener;

/**
 * Click callbacks for list headers, items and item buttons, by group and child position.
 */
public interface IOnSubListItemClickListener {

    void onListHeaderButtonClickListener(int groupPosition);
    void onListItemClickListener(int groupPosition, int childPosition);
    void onListButtonClickListener(int groupPosition, int childPosition);
}
