/*
 * Binds a list of music entries to ListView rows, showing each entry's provide type and audio name
 * and marking the ones chosen for playback. Rows are recycled: a new row's views are looked up
 * once and kept in a ClassicalMusicListViewHolder as its tag. Entries come only from setEntryData,
 * and getItem and getItemId return null and 0, so row data is read straight from that list.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicItemEntry;

import java.util.ArrayList;

/**
 * 자장가 리스트뷰 어댑터
 * 선택한 자장가를 구분하는 표시가 보여짐
 */
public class ClassicalMusicListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ClassicalMusicItemEntry> entryData;

    private ArrayList<String> strings = new ArrayList<String>();

    private DatabaseManager database;


    public ClassicalMusicListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        database = DatabaseManager.getSingleton(context);
    }

    @Override
    public int getCount() {
        // Until setEntryData is given a list, the list view shows no rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassicalMusicListViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classical_music_listview_item, null);
            viewHolder = new ClassicalMusicListViewHolder();

            viewHolder.imvSelect = (ImageView) convertView.findViewById(R.id.imv_lullaby_select);
            viewHolder.txvSelectOrder = (TextView) convertView.findViewById(R.id.txv_lullaby_select);
            viewHolder.txvSoundType = (TextView) convertView.findViewById(R.id.txv_lullaby_type);
            viewHolder.txvSoundNew = (TextView) convertView.findViewById(R.id.txv_lullaby_new);
            viewHolder.txvSoundName = (TextView) convertView.findViewById(R.id.txv_lullaby_name);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the views stored when it was first inflated.
            viewHolder = (ClassicalMusicListViewHolder) convertView.getTag();
        }

        //각 표시별 데이터 삽입
        viewHolder.txvSoundType.setText(entryData.get(position).getValue("ProvideType"));
        viewHolder.txvSoundName.setText(entryData.get(position).getValue("AudioName"));

        //선택된 자장가 표시 아이콘 유무 설정
        int order = Integer.parseInt(entryData.get((position)).getValue("SelectOrder"));
        if(order > 0) {
            viewHolder.txvSelectOrder.setText(Integer.toString(order));
            viewHolder.imvSelect.setSelected(true);
        }
        else {
            // Both branches set the text and state because a recycled row still carries the
            // previous entry's marking.
            viewHolder.txvSelectOrder.setText("");
            viewHolder.imvSelect.setSelected(false);
        }
        return convertView;
    }

    public void setEntryData(ArrayList<ClassicalMusicItemEntry> entryData) {
        this.entryData = entryData;
    }
}
