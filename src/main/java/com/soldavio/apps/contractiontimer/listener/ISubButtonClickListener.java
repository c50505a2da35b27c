/*
 * Declares click and long-click callbacks, each identified by a button position.
 */
package com.soldavio.apps.contractiontimer.listener;

public interface ISubButtonClickListener {

    void onSubButtonClick(int position);
    void onSubButtonLongClick(int position);
}
