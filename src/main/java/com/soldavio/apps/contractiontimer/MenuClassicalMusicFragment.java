/*
 * Lists the stored classical tracks in a drag-sortable list, where each tap picks or drops a
 * track, and controls MediaPlayerService by sending it action intents from the playback buttons.
 * Each entry's "SelectOrder" is 0 when unpicked and 1..n for its place in the play queue, and
 * every tap saves it to the database. updateSelectedEntries builds the queue from these values,
 * and currentIndex points into that queue. onCreateView registers a PlaybackReceiver, loads the
 * entries and then builds the views. Service broadcasts then switch the screen between the list
 * and the now-playing panel. The static MediaPlayerService.IS_SERVICE_RUNNING flag is read and
 * written here to decide which commands to send.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.apps.contractiontimer.adapters.ClassicalMusicListAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicItemEntry;
import com.soldavio.apps.contractiontimer.service.MediaPlayerService;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuClassicalMusicFragment extends Fragment implements View.OnClickListener, DragSortListView.DragListener,
        DragSortListView.DropListener, DragSortListView.RemoveListener, AdapterView.OnItemClickListener {

    private static final String positionExtraKey = "EXTRA_POSITION";

    DragSortListView listView;

    private ClassicalMusicListAdapter adapter;

    LinearLayout titleLayout;
    private TextView nowTitleView;
    private TextView nextTitleView;
    LinearLayout pauseLayout;
    LinearLayout stopLayout;
    LinearLayout playLayout;
    ImageView noteImage;
    LinearLayout prevLayout;
    LinearLayout nextLayout;

    ImageView pauseButton;

    View firstDivider;
    View secondDivider;
    View thirdDivider;

    Context context;

    private DatabaseManager databaseManager;

    private PlaybackReceiver receiver;

    private final int initialValue = 0;

    /**
     * entries holds every track in database list order, while selectedEntries holds only the
     * picked tracks, sorted by SelectOrder.
     */
    private ArrayList<ClassicalMusicItemEntry> entries = null;
    private ArrayList<ClassicalMusicItemEntry> selectedEntries = null;

    /**
     * Index into selectedEntries, not entries. It is set from the service's mPlayIndex or from the
     * MUSIC_POSITION broadcast extra.
     */
    private int currentIndex = 0;
    private int lastPosition = 0;
    /**
     * Set by drag and cleared by drop, so drop only reorders after a drag callback has run.
     */
    private boolean dragging = false;

    private Handler handler = new MusicPlaybackHandler(this);

    public MenuClassicalMusicFragment() {

    }

    /**
     * Counts entries whose SelectOrder parses to a non-zero value. Integer.parseInt throws
     * NumberFormatException on a null or non-numeric value.
     */
    private int countSelected() {
        int selectedNum = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (Integer.parseInt(entries.get(i).getValue("SelectOrder")) != 0) {
                selectedNum++;
            }
        }

        return selectedNum;

    }

    /**
     * Wires the list to its adapter and to this fragment's click and drag/drop listeners. If the
     * service is already playing, it switches to the now-playing panel at once.
     */
    private void initViews(View v) {

        listView = (DragSortListView) v.findViewById(R.id.fragment_menu_classical_music_layout_listview);

        adapter = new ClassicalMusicListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDragListener(this);
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The adapter is given entries after loadEntries has filled it. Later in-place edits to
        // entries are shown through notifyDataSetChanged.
        adapter.setEntryData(entries);
        adapter.notifyDataSetChanged();

        titleLayout = (LinearLayout) v.findViewById(R.id.fragment_menu_classical_music_layout_classical_title_layout);
        nowTitleView = (TextView) v.findViewById(R.id.fragment_menu_classical_music_layout_now_classical_title_textview);
        nextTitleView = (TextView) v.findViewById(R.id.fragment_menu_classical_music_layout_next_classical_title_textview);
        noteImage = (ImageView) v.findViewById(R.id.fragment_menu_classical_music_layout_note_symboles_imageView);

        pauseLayout = (LinearLayout) v.findViewById(R.id.lay_lullaby_pause);
        stopLayout = (LinearLayout) v.findViewById(R.id.lay_lullaby_stop);
        playLayout = (LinearLayout) v.findViewById(R.id.lay_lullaby_play);
        prevLayout = (LinearLayout) v.findViewById(R.id.lay_lullaby_before);
        nextLayout = (LinearLayout) v.findViewById(R.id.lay_lullaby_next);

        pauseButton = (ImageView) v.findViewById(R.id.btn_lullaby_pause);

        firstDivider = (View) v.findViewById(R.id.viw_divid_1);
        secondDivider = (View) v.findViewById(R.id.viw_divid_2);
        thirdDivider = (View) v.findViewById(R.id.viw_divid_3);

        pauseLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        prevLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        // A view built while music plays shows the transport controls and titles instead of the
        // list. It takes the queue position from the service's static mPlayIndex.
        if (MediaPlayerService.IS_SERVICE_RUNNING) {
            playLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.VISIBLE);
            prevLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);

            prevLayout.setEnabled(true);
            nextLayout.setEnabled(true);

            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
            thirdDivider.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);

            titleLayout.setVisibility(View.VISIBLE);
            noteImage.setVisibility(View.VISIBLE);

            currentIndex = MediaPlayerService.mPlayIndex;
            resetClassicalMusicTitle();
        }
    }

    /**
     * Rebuilds entries from the sort-ordered query by copying six columns from each row map into a
     * new entry. A null or empty result leaves entries empty.
     */
    private void loadEntries() {
        entries.clear();
        ArrayList<HashMap<String, String>> container = databaseManager.requestDataBase(RequestTypeDb.readClassicalMusicSortOrderIndex, null);
        if (container != null) { // 기존에 데이터가 존재하지 않을 때 예외처리
            if (!container.isEmpty()) {
                for (HashMap<String, String> eachItemMap : container) {
                    ClassicalMusicItemEntry itemEntry = new ClassicalMusicItemEntry();
                    itemEntry.setValue("FilePath", eachItemMap.get("FilePath"));
                    itemEntry.setValue("AudioName", eachItemMap.get("AudioName"));
                    itemEntry.setValue("ProvideType", eachItemMap.get("ProvideType"));
                    itemEntry.setValue("SelectStatus", eachItemMap.get("SelectStatus"));
                    itemEntry.setValue("SelectOrder", eachItemMap.get("SelectOrder"));
                    itemEntry.setValue("ListOrder", eachItemMap.get("ListOrder"));
                    entries.add(itemEntry);
                }
            }
        }

    }

    /**
     * Builds the play queue by finding, for each order 1..n, the entry that holds it. For example,
     * orders [0,2,1] give a count of 2, so order 1 picks index 2 and order 2 picks index 1, and
     * the queue is [third, second]. This relies on the orders being gap-free 1..n, which
     * onItemClick keeps. With orders {1,3} only the order-1 entry would be added.
     */
    private void updateSelectedEntries() {
        int selectedNum = countSelected();
        if (selectedEntries == null)
            selectedEntries = new ArrayList<ClassicalMusicItemEntry>();
        else
            selectedEntries.clear();

        for (int i = 1; i <= selectedNum; i++) {
            for (int j = 0; j < entries.size(); j++) {
                if (i == Integer.parseInt(entries.get(j).getValue("SelectOrder"))) {
                    selectedEntries.add(entries.get(j));
                    break;
                }
            }
        }
    }

    /**
     * Steps back one track with wrap-around. With 3 tracks, index 0 becomes 2 and index 2 becomes
     * 1. A single track stays at 0.
     */
    public int beforeMusicPlaying() {

        int playListLength = selectedEntries.size();

        if (playListLength == 1) {
            currentIndex = 0;
        } else {
            if (currentIndex == 0 && playListLength > 1) {
                currentIndex = playListLength - 1;
            } else {
                currentIndex -= 1;
            }
        }
        return currentIndex;
    }

    @Override
    public void drag(int from, int to) {
        if (!dragging)
            dragging = true;
    }

    /**
     * from and to are list positions. The database is told the dragged AudioName, a range and a
     * shift of -1 when moving down or +1 when moving up. For example, 1→3 passes (2, 4, -1) and
     * 3→1 passes (1, 3, 1).
     */
    @Override
    public void drop(int from, int to) {
        if (dragging) {
            if (from != to) {
                ClassicalMusicItemEntry item = entries.get(from);
                if (from < to) {
                    databaseManager.updateOrderData(item.getValue("AudioName"), from + 1, (to + 1), -1, databaseManager.DRAG_MODE);
                } else {
                    databaseManager.updateOrderData(item.getValue("AudioName"), to, from, 1, databaseManager.DRAG_MODE);
                }

                // Removing first shifts later items left, so add(to) puts the item at its final
                // index. For example, [A,B,C,D] moved 1→3 becomes [A,C,D] and then [A,C,D,B].
                entries.remove(from);
                entries.add(to, item);

                adapter.notifyDataSetChanged();
            }
            // Cleared even when from equals to, so a drop in place still ends the drag.
            dragging = false;
        }

    }

    @Override
    public void remove(int which) {

    }

    /**
     * Steps forward one track with wrap-around. With 3 tracks, index 2 becomes 0 and index 0
     * becomes 1. A single track stays at 0.
     */
    public int nextMusicPlaying() {

        int playListLength = selectedEntries.size();

        if (playListLength == 1) {
            currentIndex = 0;
        } else {
            if (currentIndex == playListLength - 1) {
                currentIndex = 0;
            } else if (currentIndex < playListLength - 1) {
                currentIndex += 1;
            }
        }
        return currentIndex;
    }

    /**
     * Turns a control tap into an action intent for MediaPlayerService. Pause, stop, previous and
     * next are dropped while the service flag is false. Any other view returns without sending
     * anything.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;

        if (v == pauseLayout) {
            // 일시 정지
            if (!MediaPlayerService.IS_SERVICE_RUNNING) return;

            intent = new Intent(context, MediaPlayerService.class);
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE");

        } else if (v == stopLayout) {
            // 정지
            if (!MediaPlayerService.IS_SERVICE_RUNNING) return;

            intent = new Intent(context, MediaPlayerService.class);
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
            // The flag is cleared here, before the service handles the stop, so later taps already
            // see it stopped.
            MediaPlayerService.IS_SERVICE_RUNNING = false;

        } else if (v == prevLayout) {
            // 이전곡
            if (!MediaPlayerService.IS_SERVICE_RUNNING) return;

            intent = new Intent(context, MediaPlayerService.class);
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PREV");

        } else if (v == nextLayout) {
            // 다음곡
            if (!MediaPlayerService.IS_SERVICE_RUNNING) return;

            intent = new Intent(context, MediaPlayerService.class);
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_NEXT");

        } else if (v == playLayout) {
            // 플레이
            updateSelectedEntries();
            if (selectedEntries.isEmpty()) {
                Utility.showToast(context, getString(R.string.str_first_select_music), Toast.LENGTH_SHORT);
                return;
            }
            intent = new Intent(context, MediaPlayerService.class);
            if (MediaPlayerService.IS_SERVICE_RUNNING) return;
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STARTFOREGROUND");
            MediaPlayerService.IS_SERVICE_RUNNING = true;

        } else {
            return;
        }

        // startService delivers the chosen action to the service; the fragment's UI changes only
        // when the service broadcasts back.
        context.startService(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_classical_music_layout, container, false);
        // A view rebuilt on this same instance releases the receiver registered for the last one.
        if (receiver != null)
            context.unregisterReceiver(receiver);
        // The old receiver is unregistered above with the previous context before this
        // reassignment. The database and the receiver registration below need the new context.
        context = container.getContext();
        databaseManager = DatabaseManager.getSingleton(context);

        IntentFilter filter = new IntentFilter();
        this.receiver = new PlaybackReceiver();

        filter.addAction("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH");
        filter.addAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PLAY");
        filter.addAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_STOP");
        filter.addAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE");

        // Registered here and unregistered in onDestroy or when the view is rebuilt. Its callbacks
        // touch the views created in initViews.
        context.registerReceiver(receiver, filter);

        // The entries list is kept across view rebuilds and emptied, and loadEntries clears it
        // again. It must be filled before initViews hands it to the adapter.
        if (entries == null) {
            entries = new ArrayList<ClassicalMusicItemEntry>();
        } else {
            entries.clear();
        }
        loadEntries();
        initViews(v);

        return v;
    }

    /**
     * Leaving the fragment stops any playback it started and clears the shared flag. The receiver
     * is then unregistered and set to null, so onCreateView will not unregister it a second time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (MediaPlayerService.IS_SERVICE_RUNNING) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
            MediaPlayerService.IS_SERVICE_RUNNING = false;
            context.startService(intent);
        }
        if (receiver != null) {
            receiver.clearAbortBroadcast();
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Toggles whether a track is picked. A new pick gets order count+1, capped at 30 picks.
     * Unpicking sets the track to 0 and lowers every higher order by one, so A=1, B=2, C=3 with B
     * tapped becomes B=0, C=2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            int selectOrder = Integer.parseInt(entries.get(position).getValue("SelectOrder"));

            if (selectOrder == 0) {
                int selectedCount = countSelected();
                if (selectedCount >= 30)
                    Utility.showToast(context, context.getResources().getString(R.string.str_max_select_lullaby), Toast.LENGTH_SHORT);
                else {
                    entries.get(position).setValue("SelectOrder", Integer.toString(countSelected() + 1));
                    adapter.notifyDataSetChanged();
                }
            } else {
                entries.get(position).setValue("SelectOrder", "0");// 재설정
                for (int i = 0; i < entries.size(); i++) {
                    int order = Integer.parseInt(entries.get(i).getValue("SelectOrder"));
                    if (selectOrder < order) {
                        // 삭제된 게 있으면 다른 위치에 있는 view들의 ui번호는 자동으로 줄어듬
                        entries.get(i).setValue("SelectOrder", Integer.toString(order - 1));
                    }
                }

                adapter.notifyDataSetChanged();
            }

            // The whole entries list is saved after every tap, including one refused by the
            // 30-track limit.
            databaseManager.requestDataBase(RequestTypeDb.updateClassicalMusicFile, entries);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the current title and the one after it, wrapping to the first track. With 3 tracks at
     * index 2 the next title is index 0, and a single track shows itself as next. selectedEntries
     * must be built and currentIndex in range, or get throws.
     */
    public void resetClassicalMusicTitle() { // 현재곡, 다음곡 이름 설정
        nowTitleView.setText(selectedEntries.get(currentIndex).getValue("AudioName"));

        String nextMusicTitle = "";
        int playListLength = selectedEntries.size();

        if (playListLength == 1) {
            nextMusicTitle = selectedEntries.get(0).getValue("AudioName");
        } else {
            if (currentIndex == playListLength - 1) {
                nextMusicTitle = selectedEntries.get(0).getValue("AudioName");
            } else if (currentIndex < playListLength - 1) {
                nextMusicTitle = selectedEntries.get(currentIndex + 1).getValue("AudioName");
            }
        }

        // The next-title view is hidden only when the computed name is empty.
        if (!nextMusicTitle.isEmpty()) {
            nextTitleView.setText(nextMusicTitle);
            nextTitleView.setVisibility(View.VISIBLE);
        } else {
            nextTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the fragment's fields and views, so it relies on initViews having run before any
     * broadcast arrives.
     */
    private class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH")) {
                // The service reports the new queue position; a missing extra defaults to 0. The
                // pause icon is reset because a track change means playback is running.
                currentIndex = intent.getIntExtra("MUSIC_POSITION", 0);
                resetClassicalMusicTitle();
                pauseButton.setBackgroundResource(R.drawable.button_icon_pause);
                noteImage.setVisibility(View.VISIBLE);

            } else if (action.equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PLAY")) {

                playLayout.setVisibility(View.GONE);
                stopLayout.setVisibility(View.VISIBLE);
                pauseLayout.setVisibility(View.VISIBLE);
                prevLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.VISIBLE);
                prevLayout.setEnabled(true);
                nextLayout.setEnabled(true);
                firstDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                thirdDivider.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                noteImage.setVisibility(View.VISIBLE);

                // Same panel switch as the one in initViews, with the position taken from the
                // broadcast instead of the static field.
                currentIndex = intent.getIntExtra("MUSIC_POSITION", 0);
                resetClassicalMusicTitle();

            } else if (action.equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_STOP")) {
                // Returns to the list and hides every transport control except play.
                // IS_SERVICE_RUNNING is not touched here.
                pauseButton.setBackgroundResource(R.drawable.button_icon_pause);
                playLayout.setVisibility(View.VISIBLE);
                stopLayout.setVisibility(View.GONE);
                pauseLayout.setVisibility(View.GONE);
                prevLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.GONE);
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                noteImage.setVisibility(View.GONE);

            } else if (action.equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE")) {
                // MUSIC_PLAY_STATE true means playback resumed and shows the pause icon and note.
                // False shows the replay icon and hides the note.
                if (intent.getBooleanExtra("MUSIC_PLAY_STATE", false)) {
                    pauseButton.setBackgroundResource(R.drawable.button_icon_pause);
                    noteImage.setVisibility(View.VISIBLE);
                } else {
                    pauseButton.setBackgroundResource(R.drawable.button_icon_replay);
                    noteImage.setVisibility(View.GONE);
                }
            }

        }

    }
}
