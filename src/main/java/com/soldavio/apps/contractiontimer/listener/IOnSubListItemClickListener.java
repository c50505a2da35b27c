package com.soldavio.apps.contractiontimer.listener;

/**
 * Click callbacks for list headers, items and item buttons; items and buttons also report a side.
 */
public interface IOnSubListItemClickListener {

    void onListHeaderButtonClickListener(int position);
    void onListItemClickListener(int side, int position);
    void onListButtonClickListener(int side, int position);
}
