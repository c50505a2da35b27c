package com.soldavio.apps.contractiontimer.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Contraction List 의 Item View에 배치되는 View 보유
 */
public class ContractionListViewHolder {
    /**
     * Contraction and interval each have a container layout plus time and date text.
     */
    public LinearLayout contractionLayout;
    public TextView txvTimeContraction;
    public TextView txvDateContraction;
    public LinearLayout intervalLayout;
    public TextView txvTimeInterval;
    public TextView txvDateInterval;
    public TextView txvStrengthLevel;
    public TextView txvContractionComment;

}
