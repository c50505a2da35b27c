/*
 * Holds the views of one music list row so ClassicalMusicListAdapter can look them up once and
 * reuse them.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ClassicalMusicListViewHolder {
    public ImageView imvSelect;
    public TextView txvSelectOrder;
    public TextView txvSoundType;
    public TextView txvSoundNew;
    public  TextView txvSoundName;
    public Button btnDelete;
}
