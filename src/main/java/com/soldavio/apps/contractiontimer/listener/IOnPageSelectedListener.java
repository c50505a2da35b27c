/*
 * Declares a callback that reports the position of a newly selected page.
 */
package com.soldavio.apps.contractiontimer.listener;

public interface IOnPageSelectedListener {
    void onPageSelectedListener(int position);
}
