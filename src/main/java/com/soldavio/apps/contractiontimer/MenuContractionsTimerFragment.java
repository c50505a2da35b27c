/*
 * Runs a labour-contraction timer whose single start/stop button cycles the shared watchState from
 * idle to contracting, then to resting, then back to contracting. Each step writes a row through
 * DatabaseManager and saves the stopwatch type and start time, so a later onCreateView can resume
 * the running phase through restoreStopWatchState. After each change, the history list, the notice
 * with the average of recent cycles and the 12-slot stacked bar chart are rebuilt from the stored
 * rows. Reset archives the rows under a new group code, and a long press on a list item leads to
 * deletion. All views are looked up in onCreateView, which must therefore run before any other
 * method here.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.apps.contractiontimer.adapters.ContractionRecycleViewAdapter;
import com.soldavio.apps.contractiontimer.custom.Stopwatch;
import com.soldavio.apps.contractiontimer.custom.descharts.ChartValue;
import com.soldavio.apps.contractiontimer.custom.descharts.ChartValueSerie;
import com.soldavio.apps.contractiontimer.custom.descharts.StackedBarChartView;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.entry.ContractionListItemEntry;
import com.soldavio.apps.contractiontimer.listener.ISubButtonClickListener;
import com.soldavio.apps.contractiontimer.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Listens both for its own button clicks and for sub-button clicks coming from the history
 * adapter, which receives this fragment as its listener.
 */
public class MenuContractionsTimerFragment extends Fragment implements View.OnClickListener, ISubButtonClickListener {

    private Context appContext;

    private View rootView = null;

    private StackedBarChartView chartView;

    /**
     * Parallel to chartColors: the name at index i labels the colour value at the same index, and
     * applyChartStyle picks colours by these indices.
     */
    private String[] chartColorNames = { "BLACK", "RED", "GREEN", "BLUE", "VIOLET", "YELLOW", "WHITE",
            "lt RED", "lt GREEN", "lt BLUE", "lt VIOLET", "lt YELLOW"
    };
    private int[] chartColors = { -16777216, -3407872, -10053376, -16737844, -6736948, -30720, -1,
            -48060, -6697984, -13386770, -5609780, -17613
    };
    /**
     * Each label pairs by index with the width in chartLineWidths, so index 1 means a width of
     * 1.0.
     */
    private String[] chartLineWidthLabels = {  "0.5", "1.0", "1.5", "2.0", "2.5", "3.0" };
    private float[] chartLineWidths = {  0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f };
    /**
     * Each label pairs by index with the value in chartValues; applyChartStyle uses index 5 (9.0)
     * as the chart text size.
     */
    private String[] chartValueLabels = { "6.0", "6.5", "7.0", "7.5", "8.0", "9.0", "10.0" };
    private float[] chartValues = { 6.0f, 6.5f, 7.0f, 7.5f, 8.0f, 9.0f, 10.0f };

    /**
     * Number of bar slots the chart always draws; older records are dropped and missing ones are
     * padded with zeros.
     */
    private final int maxChartPoints = 12;
    /**
     * Group code used when no group row exists yet; it is parsed as an int, so it must stay
     * numeric.
     */
    private final String defaultGroupCode = "100000";
    /**
     * The three phases of the start button; stateContracting and stateResting share their values 1
     * and 2 with the stopwatch type constants below.
     */
    private final int stateIdle = 0;
    private final int stateContracting = 1;
    private final int stateResting = 2;
    private final String keyTimeFirst = "time_first";
    private final String keyTimeSecond = "time_second";

    /**
     * Saved stopwatch types; saveStopWatchState stores watchState directly, which works only
     * because these values match the state constants.
     */
    private final int stopwatchTypeNone = 0;
    private final int stopwatchTypeContraction = 1;
    private final int stopwatchTypeInterval = 2;
    /**
     * Current phase; it decides what the start button does next and which stopwatch text view
     * updateElapsedTime writes to.
     */
    private int watchState = stateIdle;

    private final int historyStateNone = 0;
    private final int historyStateFirst = 1;
    private final int historyStateSecond = 2;
    private final int historyStateThird = 3;

    // For the Stop Watch
    private final long tickIntervalMs = 100;

    // Item count the history must exceed before the average is shown
    private final int sampleCount = 2;

    // Views
    private Button[] buttons = new Button[5];

    private TextView contractionStatusTextView;
    private TextView contractionStopwatch1TextView, contractionStopwatch2TextView;

    private TextView intervalStatusTextView;
    private TextView intervalStopwatch1TextView, intervalStopwatch2TextView;

    private LinearLayout contractionAvgNotiLayout;
    private TextView contractionAvgNotiTextView;
    private FrameLayout contractionChartLayout;

    private ImageView historyNewImageView;

    private RecyclerView historyRecyclerView;
    private ContractionRecycleViewAdapter contractionAdapter;

    ArrayList<ContractionListItemEntry> contractionList = new ArrayList<ContractionListItemEntry>();
    private LinearLayout contractionGuideLayout;

    // 스톱 워치
    private Stopwatch stopwatch;

    // Handlers / State / Flags
    private MainActivity mainActivity;
    /**
     * The fragment posts message 2 to this handler every tickIntervalMs while timing, and
     * clearStopWatchTime removes pending ones.
     */
    private Handler handler = new ElapsedTimeHandler(this);
    /**
     * Row under construction: it gets DateContraction at contraction start, and the later
     * contraction and interval times are added to it before each insert or update.
     */
    private ContractionHistoryItemEntry currentEntry = new ContractionHistoryItemEntry();
    private ArrayList<ContractionHistoryItemEntry> historyEntries = null;
    /**
     * Obtained at the end of onCreateView and used only when the average cycle drops below five
     * minutes.
     */
    private Vibrator vibrator = null;

    // Database
    private DatabaseManager databaseManager;

    private static final String extraPositionKey = "EXTRA_POSITION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because every later lookup goes through rootView.
        rootView = inflater.inflate(R.layout.fragment_menu_contractions_time_layout, container, false);

        appContext = container.getContext();
        // Casting the container's context assumes the fragment is hosted in MainActivity, which
        // shows the popup dialogs.
        mainActivity = (MainActivity) container.getContext();
        databaseManager = DatabaseManager.getSingleton(appContext);

        // The chart reference must exist before updateChart or applyChartStyle can run.
        findChartView();

        historyRecyclerView = (RecyclerView) rootView.findViewById(R.id.history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        contractionGuideLayout = (LinearLayout) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_guide_layout);

        // 저장된 기록을 출력합니다.
        contractionAdapter = new ContractionRecycleViewAdapter(container.getContext(), this);
        // getHistory reads every stored contraction row; the adapter must be filled before
        // restoreStopWatchState, which checks its item count.
        contractionAdapter.setEntryData(getHistory());
        historyRecyclerView.setAdapter(contractionAdapter);
        historyRecyclerView.setVerticalScrollBarEnabled(true);
        historyRecyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        contractionStatusTextView = (TextView) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_status_textview);
        contractionStopwatch1TextView = (TextView) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_stopwatch_1_textview);
        contractionStopwatch2TextView = (TextView) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_stopwatch_2_textview);

        intervalStatusTextView = (TextView) rootView.findViewById(R.id.fragment_menu_interval_time_layout_status_textview);
        intervalStopwatch1TextView = (TextView) rootView.findViewById(R.id.fragment_menu_interval_time_layout_stopwatch_1_textview);
        intervalStopwatch2TextView = (TextView) rootView.findViewById(R.id.fragment_menu_interval_time_layout_stopwatch_2_textview);

        contractionAvgNotiLayout = (LinearLayout) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_avg_noti_layout);
        contractionAvgNotiTextView = (TextView) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_avg_noti_textview);
        contractionChartLayout = (FrameLayout) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_chart_layout);

        // Index 0 resets, 1 starts or stops, 2 opens the history and 3 toggles the chart; onClick
        // compares the clicked view against these slots.
        buttons[0] = (Button) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_reset_button); buttons[0].setOnClickListener(this);
        buttons[1] = (Button) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_start_button); buttons[1].setOnClickListener(this);
        buttons[2] = (Button) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_history_button); buttons[2].setOnClickListener(this);
        buttons[3] = (Button) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_chart_button); buttons[3].setOnClickListener(this);
        buttons[4] = (Button) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_contraction_chart_button); buttons[4].setOnClickListener(this);

        historyNewImageView = (ImageView) rootView.findViewById(R.id.fragment_menu_contractions_time_layout_history_new_imageview);
        // The persisted flag shows the badge on the history button; resetStopWatchData sets it and
        // opening the history clears it.
        if(databaseManager.getContractionHistoryNewState()) {
            historyNewImageView.setVisibility(View.VISIBLE);
        } else {
            historyNewImageView.setVisibility(View.GONE);
        }

        // Runs after all views are found, because it recolours the status texts and relabels
        // buttons[1].
        restoreStopWatchState();

        // With stored rows, the list replaces the guide panel and scrolls to the newest entry at
        // the bottom.
        if( contractionAdapter.getItemCount() > 0 ) {
            historyRecyclerView.scrollToPosition(contractionAdapter.getItemCount() - 1);
            contractionAvgNotiLayout.setVisibility(View.VISIBLE);
            contractionGuideLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        }

        // The average is shown only when the adapter holds more than sampleCount rows, that is
        // three or more.
        String avgCycleTimeString = getAverageCycleTime();
        if(!avgCycleTimeString.isEmpty() && contractionAdapter.getItemCount() > (sampleCount)) {
            String[] avgCycleTimeStrings = avgCycleTimeString.split(":");
            // Converts "HH:MM:SS" to seconds; for example "00:05:23" gives 0 + 300 + 23 = 323.
            int contractionAvgTime = (Integer.parseInt(avgCycleTimeStrings[0])*60*60) + (Integer.parseInt(avgCycleTimeStrings[1])*60) + Integer.parseInt(avgCycleTimeStrings[2]);

            // Below 300 s, that is 5 minutes, one colour is used; below 600 s a second one;
            // otherwise a third.
            if(contractionAvgTime < 300) {
                contractionAvgNotiTextView.setTextColor(Color.parseColor("#ab0015"));
            } else if(contractionAvgTime < 600) {
                contractionAvgNotiTextView.setTextColor(Color.parseColor("#ffa200"));
            } else {
                contractionAvgNotiTextView.setTextColor(Color.parseColor("#669900"));
            }

            contractionAvgNotiTextView.setText(getResources().getString(R.string.str_last_four_avg) + "  " + avgCycleTimeString);
        }

        vibrator = (Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);

        return rootView;
    }

    /**
     * Ends the current session: it clears the notice and timers, copies the stored rows into a new
     * history group, and returns the screen to the guide state.
     */
    public void resetStopWatchData() {
        // Unlike clearStopWatchTime, this resets any existing stopwatch whether or not it is
        // running.
        if (stopwatch != null) {
            stopwatch.reset();
        } else {
            stopwatch = new Stopwatch();
        }

        // 노티바 초기화
        contractionAvgNotiTextView.setText("");
        contractionAvgNotiTextView.setTextColor(Color.parseColor("#9d9d9d"));

        // 데이터 초기화
        // 상태 값 초기화
        watchState = stateIdle;
        // Clears the saved start date, so a restart does not bring back a stale DateContraction.
        databaseManager.setSavedContractionStartTime("");

        contractionStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
        intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
        contractionStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));
        intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

        buttons[1].setText(getString(R.string.contraction_start));

        // Clearing the texts and the persisted state together leaves both the display and
        // restoreStopWatchState with nothing to resume.
        resetTimerTexts();
        clearStopWatchTime();

        // The next group code is the current one plus one; for example "100000" becomes 100001
        // when no group row is stored yet.
        int currentGroupCode = Integer.parseInt(getCurrentGroupCode());
        int nextGroupCode = currentGroupCode + 1;

        // The new group row is inserted first, then every current row is inserted into the history
        // tagged with that code through loadHistoryItems.
        if(databaseManager.requestDataBase(RequestTypeDb.insertContractionGroupData, Integer.toString(nextGroupCode)) != null) {
            // The current table is cleared only when both inserts return non-null, so a failed
            // insert leaves the rows in place.
            if(databaseManager.requestDataBase(RequestTypeDb.insertContractionHistoryData, loadHistoryItems(Integer.toString(nextGroupCode))) != null) {
                clearContractionGroups();
            }
        }

        // 현재 기록을 다시 로드하고 히스토리 화면을 갱신합니다.
        contractionAdapter.setEntryData(getHistory());
        contractionAdapter.notifyDataSetChanged();

        contractionChartLayout.setVisibility(View.GONE);
        contractionAvgNotiLayout.setVisibility(View.GONE);
        contractionGuideLayout.setVisibility(View.VISIBLE);
        historyRecyclerView.setVisibility(View.GONE);

        // Marks that a new group was archived so the history button shows its badge until opened.
        historyNewImageView.setVisibility(View.VISIBLE);
        databaseManager.setContractionHistoryNewState(true);

        // Redraws the chart from the now-current rows, padding with zeros up to maxChartPoints.
        updateChart();
    }

    /**
     * Drops all persisted timer state and pending ticks, so the elapsed display stops updating and
     * a restart will not resume.
     */
    public void clearStopWatchTime() {
        databaseManager.setSavedStopWatchType(stopwatchTypeNone);
        databaseManager.setSavedStartWatchTime(0);
        databaseManager.setSavedContractionStartTime("");

        // Cancels queued tick messages; without this, ticks already posted would keep arriving
        // after the reset.
        handler.removeMessages(2);
        // A running stopwatch is reset; otherwise a fresh instance replaces it.
        if (stopwatch != null && stopwatch.isRunning()) {
            stopwatch.reset();
        } else {
            stopwatch = new Stopwatch();
        }
    }

    @Override
    public void onClick(View v) {
        // Reset asks for confirmation through the host's "reset_noti" popup, and only when at
        // least one contraction row is stored.
        if(v == buttons[0]) {
            // 리셋 버튼 눌렀을 경우
            ArrayList<HashMap<String, String>> recordArray = databaseManager.requestDataBase(RequestTypeDb.readContractionData, null);
            if (recordArray != null && recordArray.size() >= 1) {
                mainActivity.showPopupDialog("reset_noti", null);
            }
        } else if(v == buttons[1]) {
            // 시작 버튼 눌렀을 경우
            if (watchState == stateIdle) {
                currentEntry.setValue("DateContraction", getCurrentTime());
                databaseManager.setSavedContractionStartTime(getCurrentTime());

                watchState = stateContracting;

                stopwatch.start();

                contractionStatusTextView.setTextColor(Color.parseColor("#ab0015"));
                intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#000000"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

                buttons[1].setText(getString(R.string.contraction_stop));

                // Saved after start() so the stored start time is the one the stopwatch just took.
                saveStopWatchState();
            } else if (watchState == stateContracting) {
                // Must run before restart, because it reads the contraction duration from the
                // displayed stopwatch text.
                saveContractionEnd();

                watchState = stateResting;

                stopwatch.restart();

                contractionStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStatusTextView.setTextColor(Color.parseColor("#669900"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#000000"));

                buttons[1].setText(getString(R.string.contraction_start));

                saveStopWatchState();

                // 라스트 아이템을 히스토리 화면에 추가합니다.
                ArrayList<ContractionHistoryItemEntry> entries = getHistory();
                contractionAdapter.add(entries.get(entries.size()-1), contractionAdapter.getItemCount());

                historyRecyclerView.scrollToPosition(entries.size()-1);

                if(entries.size() > 0) {
                    contractionAvgNotiLayout.setVisibility(View.VISIBLE);
                    contractionGuideLayout.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Must run while currentEntry still holds the previous row's contraction time and
                // the interval text is still on screen.
                saveIntervalEntry();

                // Empties the entry so no values from the previous row carry into the next insert.
                clearCurrentEntry();

                currentEntry.setValue("DateContraction", getCurrentTime());
                databaseManager.setSavedContractionStartTime(getCurrentTime());

                watchState = stateContracting;

                stopwatch.restart();

                contractionStatusTextView.setTextColor(Color.parseColor("#ab0015"));
                intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#000000"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

                buttons[1].setText(getString(R.string.contraction_stop));

                saveStopWatchState();

                contractionAdapter.setEntryData(getHistory());
                contractionAdapter.notifyDataSetChanged();

                String avgCycleTimeString = getAverageCycleTime();
                // Same check and conversion as in onCreateView, but here short average cycles also
                // trigger alerts.
                if(!avgCycleTimeString.isEmpty() && contractionAdapter.getItemCount() > (sampleCount)) {
                    String[] avgCycleTimeStrings = avgCycleTimeString.split(":");
                    int contractionAvgTime = (Integer.parseInt(avgCycleTimeStrings[0])*60*60) + (Integer.parseInt(avgCycleTimeStrings[1])*60) + Integer.parseInt(avgCycleTimeStrings[2]);

                    // Under 5 minutes the phone vibrates for 200 ms and shows the level-3 toast;
                    // from 5 to under 10 minutes the level-2 toast is shown without vibration.
                    if(contractionAvgTime < 300) {
                        vibrator.vibrate(200);
                        contractionAvgNotiTextView.setTextColor(Color.parseColor("#ab0015"));

                        String mainMessage = getString(R.string.str_contraction_toast_main_message_lv_3);
                        String subMessage = getString(R.string.str_contraction_toast_sub_message_lv_3);
                        int iconResId = R.drawable.contraction_icon;
                        Utility.showIconToast(appContext, mainMessage, subMessage, iconResId, Toast.LENGTH_LONG);
                    } else if(contractionAvgTime < 600) {
                        contractionAvgNotiTextView.setTextColor(Color.parseColor("#ffa200"));

                        String mainMessage = getString(R.string.str_contraction_toast_main_message_lv_2);
                        String subMessage = getString(R.string.str_contraction_toast_sub_message_lv_2);
                        int iconResId = R.drawable.hospital_bag_icon;
                        Utility.showIconToast(appContext, mainMessage, subMessage, iconResId, Toast.LENGTH_LONG);
                    } else {
                        contractionAvgNotiTextView.setTextColor(Color.parseColor("#669900"));
                    }

                    contractionAvgNotiTextView.setText(getResources().getString(R.string.str_last_four_avg) + "  " + avgCycleTimeString);
                }
            }

            // Every branch of the start button posts the first tick message after 100 ms.
            handler.sendMessageDelayed(Message.obtain(handler, 2), tickIntervalMs);
        } else if(v == buttons[2]) {
            // 기록 확인 버튼을 눌렀을 경우
            historyNewImageView.setVisibility(View.GONE);
            databaseManager.setContractionHistoryNewState(false);

            Intent intent = new Intent(appContext, ContractionHistoryGroupListActivity.class);
            appContext.startActivity(intent);
        } else if(v == buttons[3]) {
            // 차트 버튼을 눌렀을 경우
            if(contractionChartLayout.getVisibility() == View.VISIBLE) {
                contractionChartLayout.setVisibility(View.GONE);
            } else {
                contractionChartLayout.setVisibility(View.VISIBLE);
            }
        }

        // Runs after any click, so the chart is refreshed whenever the panel is visible, even
        // after a start or stop.
        if(contractionChartLayout.getVisibility() == View.VISIBLE) {
            updateChart();
            if( contractionAdapter.getItemCount() > 0 ) {
                historyRecyclerView.scrollToPosition(contractionAdapter.getItemCount()-1);
            }
        }
    }

    /**
     * Builds two series from the stored rows, intervals first and then contractions, over exactly
     * maxChartPoints slots, and replaces the chart's series.
     */
    private void updateChart() {
        float chartLineWidth = 2.0f;

        ArrayList<HashMap<String, String>> recordArray = databaseManager.requestDataBase(RequestTypeDb.readContractionData, null);
        // With a null result from the database, the chart keeps whatever it drew before.
        if (recordArray == null) {
            return;
        }

        ChartValueSerie intervalSerie = new ChartValueSerie(Color.GREEN, chartLineWidth);
        ChartValueSerie contractionSerie = new ChartValueSerie(Color.RED, 1.0f);

        // Keeps only the newest 12 rows; for example, with 15 rows the indices 0 to 2 are removed,
        // leaving 12.
        if(recordArray.size() > maxChartPoints) {
            for(int index=recordArray.size()-1; index>=0; index--) {
                if(index < recordArray.size()-maxChartPoints) {
                    recordArray.remove(index);
                }
            }
        }

        // Slots past the last record are filled with zero points, so with 5 records the slots 5 to
        // 11 draw as empty bars.
        for(int i=0; i<maxChartPoints; i++) {
            if(i < recordArray.size()) {
                int contractionTotalSecond = 0;
                // An empty time, such as the open row whose interval is not yet saved, counts as 0
                // seconds.
                if (TextUtils.isEmpty(recordArray.get(i).get("TimeContraction"))) {
                    contractionTotalSecond = 0;
                } else {
                    // "00:02:06" becomes 0 + 120 + 6 = 126 seconds.
                    String[] arr = recordArray.get(i).get("TimeContraction").split(":");
                    contractionTotalSecond += Integer.parseInt(arr[0]) * 60 * 60;
                    contractionTotalSecond += Integer.parseInt(arr[1]) * 60;
                    contractionTotalSecond += Integer.parseInt(arr[2]);
                }

                int intervalTotalSecond = 0;
                if (TextUtils.isEmpty(recordArray.get(i).get("TimeInterval"))) {
                    intervalTotalSecond = 0;
                } else {
                    String[] arr = recordArray.get(i).get("TimeInterval").split(":");
                    intervalTotalSecond += Integer.parseInt(arr[0]) * 60 * 60;
                    intervalTotalSecond += Integer.parseInt(arr[1]) * 60;
                    intervalTotalSecond += Integer.parseInt(arr[2]);
                }

                Log.d("HTREE", "contraction time : " + contractionTotalSecond + ", interval time : " +
                        intervalTotalSecond);

                // Only the newest record is labelled with the "current" string; all other bars get
                // empty labels.
                if (i == recordArray.size()-1) {
                    intervalSerie.addPoint(new ChartValue(getString(R.string.current), intervalTotalSecond));
                    contractionSerie.addPoint(new ChartValue(getString(R.string.current), contractionTotalSecond));
                } else {
                    intervalSerie.addPoint(new ChartValue("", intervalTotalSecond));
                    contractionSerie.addPoint(new ChartValue("", contractionTotalSecond));
                }
            } else {
                intervalSerie.addPoint(new ChartValue("", 0.0f));
                contractionSerie.addPoint(new ChartValue("", 0.0f));
            }
        }

        // Series are cleared before adding, so repeated calls do not stack old data on top of new.
        chartView.clearSeries();
        chartView.setLabelMaxNum(maxChartPoints);
        chartView.addSerie(intervalSerie);
        chartView.addSerie(contractionSerie);

        // Styles are applied by series index, so this must run after both series are added in this
        // order.
        applyChartStyle();
    }

    private void applyChartStyle() {
        chartView.setLineVis(0, true);
        chartView.setLineVis(1, true);

        chartView.setLineStyle(0, chartColors[2], chartColors[2], chartLineWidths[1], true);
        chartView.setLineStyle(1, chartColors[1], chartColors[1], chartLineWidths[1], true);

        chartView.setGridVis(true, true, true);
        // Grid lines and text use index 0 ("BLACK"), and the background uses index 6 ("WHITE").
        chartView.setGridColor(chartColors[0], chartColors[0], chartColors[0]);
        chartView.setGridWidth(chartLineWidths[1], chartLineWidths[1], chartLineWidths[1]);
        chartView.setTextVis(true, true, true, false);
        chartView.setTextStyle(chartColors[0], chartValues[5]);
        chartView.setBackgroundColor(chartColors[6]);
    }

    private void findChartView() {
        chartView = (StackedBarChartView) rootView.findViewById(R.id.chart);
    }

    /**
     * Rebuilds the phase, button text and colours from the saved stopwatch type and start time,
     * and resumes ticking if a phase was active.
     */
    private void restoreStopWatchState() {
        if (stopwatch == null) {
            stopwatch = new Stopwatch();
        }

        // Any saved type other than none means a phase was active when the view was last torn
        // down.
        if (databaseManager.getSavedStopWatchType() != stopwatchTypeNone) {
            currentEntry.setValue("DateContraction", databaseManager.getSavedContractionStartTime());
            long startTime = databaseManager.getSavedStartWatchTime();

            Utility.showToast(appContext, appContext.getResources().getString(R.string.str_continue_contraction_timer), Toast.LENGTH_SHORT);

            // Type 1 resumes contracting; any other non-none value resumes resting.
            if (databaseManager.getSavedStopWatchType() == stopwatchTypeContraction) {
                watchState = stateContracting;

                contractionStatusTextView.setTextColor(Color.parseColor("#ab0015"));
                intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#000000"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

                buttons[1].setText(getString(R.string.contraction_stop));
            } else {
                watchState = stateResting;

                contractionStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStatusTextView.setTextColor(Color.parseColor("#669900"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#000000"));

                buttons[1].setText(getString(R.string.contraction_start));

                // 이전 기록을 불러와서 현재 단계를 복구합니다.
                ArrayList<ContractionHistoryItemEntry> arr = getHistory();
                if(arr.size() > 0) {
                    String contractionTimeString = arr.get(arr.size()-1).getValue("TimeContraction");
                    String[] stringArray = contractionTimeString.split(":");
                    int hour = Integer.parseInt(stringArray[0]);
                    String displayTime;
                    // Hours above 99 are shown as "99:59:59", because padTwoDigits would otherwise
                    // produce three digits.
                    if(hour > 99) {
                        displayTime = "99:59:59";
                    } else {
                        displayTime = contractionTimeString;
                    }
                    contractionStopwatch1TextView.setText(displayTime);

                    // Reusing the stored row keeps its DateContraction and TimeContraction, which
                    // saveIntervalEntry needs in order to compute TimeCycle.
                    currentEntry = arr.get(arr.size() - 1);
                }
            }

            // 저장된 기록을 출력합니다.
            if( contractionAdapter.getItemCount() > 0 ) {
                historyRecyclerView.scrollToPosition(contractionAdapter.getItemCount()-1);
                contractionAvgNotiLayout.setVisibility(View.VISIBLE);
                contractionGuideLayout.setVisibility(View.GONE);
                historyRecyclerView.setVisibility(View.VISIBLE);
            }

            // Resumes from the saved start time, so the time spent away counts toward the elapsed
            // time.
            stopwatch.startOffset(startTime);

            handler.sendMessageDelayed(Message.obtain(handler, 2), tickIntervalMs);
        } else {
            // Nothing to resume: the state goes to idle and the saved start date is cleared.
            watchState = stateIdle;
            databaseManager.setSavedContractionStartTime("");
        }
    }

    /**
     * Stores watchState as the stopwatch type; this relies on the state and type constants sharing
     * the values 1 and 2.
     */
    private void saveStopWatchState() {
        databaseManager.setSavedStopWatchType(watchState);
        databaseManager.setSavedStartWatchTime(stopwatch.getStartTime());
    }

    public long getElapsedTime() {
        return stopwatch.getElapsedTime();
    }

    public String getFormattedElapsedTime() {
        return formatElapsed(getElapsedTime());
    }

    /**
     * Null-checked, unlike getElapsedTime, so it can be called before a stopwatch exists.
     */
    public boolean isStopwatchRunning() {
        return ((stopwatch != null) && stopwatch.isRunning());
    }

    /**
     * Writes the formatted elapsed time to the stopwatch view of the current phase; when idle,
     * nothing is written.
     */
    public void updateElapsedTime() {
        String elapsedTimeString = getFormattedElapsedTime();

        String[] stringArray = elapsedTimeString.split(":");
        int hour = Integer.parseInt(stringArray[0]);

        String displayTime;
        // For example, 100 hours formats as "100:00:00", so hour = 100 > 99 and "99:59:59" is
        // shown.
        if(hour > 99) {
            displayTime = "99:59:59";
        } else {
            displayTime = elapsedTimeString;
        }

        if (watchState == stateContracting) {
            contractionStopwatch1TextView.setText(displayTime);
        } else if (watchState == stateResting) {
            intervalStopwatch1TextView.setText(displayTime);
        }
    }

    /**
     * Returns the gap between two timestamps in the getCurrentTime pattern as "HH:MM:SS". If
     * either parse fails, the difference is zero or negative, which formatElapsed renders as
     * "00:00:00".
     */
    public String getApartTime(String startTime, String endTime) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmsssss");

        long begin = 0;
        long end = 0;

        try {
            calendar.setTime(dateFormat.parse(startTime));
            begin = calendar.getTimeInMillis();

            calendar.setTime(dateFormat.parse(endTime));
            end = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatElapsed(end - begin);
    }

    /**
     * Adds two "HH:MM:SS" strings in seconds and re-splits the sum; for example "00:02:06" +
     * "00:08:24" gives 126 + 504 = 630 s, which is "00:10:30".
     */
    private String addTimeStrings(String startTime, String endTime) {
        // 문자열을 초단위로 환산합니다.
        String[] startStringArray = startTime.split(":");
        String[] endStringArray = endTime.split(":");

        int startTotalSecond = (Integer.parseInt(startStringArray[0])*60*60) + (Integer.parseInt(startStringArray[1])*60) + Integer.parseInt(startStringArray[2]);
        int endTotalSecond = (Integer.parseInt(endStringArray[0])*60*60) + (Integer.parseInt(endStringArray[1])*60) + Integer.parseInt(endStringArray[2]);
        endTotalSecond = startTotalSecond + endTotalSecond;

        // 더해진 결과 값을 항목의 형태로 만듭니다.
        String resultTime = "";

        int hour = 0;
        int min = 0;
        int sec = 0;
        // The three branches split the total into hours, minutes and seconds with integer
        // division, so the remainders always fall in 0 to 59.
        if(endTotalSecond >= (60*60)) {
            hour = endTotalSecond/(60*60);
            endTotalSecond = endTotalSecond - (hour*60*60);
            min = endTotalSecond/60;
            endTotalSecond = endTotalSecond - (min*60);
            sec = endTotalSecond;
        } else if(endTotalSecond >= 60) {
            min = endTotalSecond/60;
            endTotalSecond = endTotalSecond - (min*60);
            sec = endTotalSecond;
        } else {
            sec = endTotalSecond;
        }

        resultTime += padTwoDigits(hour);
        resultTime += ":";
        resultTime += padTwoDigits(min);
        resultTime += ":";
        resultTime += padTwoDigits(sec);

        return resultTime;
    }

    /**
     * Produces the timestamp stored in DateContraction and DateInterval, in the same pattern that
     * getApartTime parses back.
     */
    public String getCurrentTime() {
        String currentTime;

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmsssss");
        currentTime = dateFormat.format(calendar.getTime());

        System.out.println("현재 시간 : " + dateFormat.format(calendar.getTime()));

        return currentTime;
    }

    /**
     * Averages the TimeCycle of up to sampleCount + 1 (three) of the newest rows with a non-empty
     * cycle, and returns "HH:MM:SS", or "" when no row has one.
     */
    private String getAverageCycleTime() {
        ArrayList<Long> timeList = new ArrayList<>();

        int countSum = 0;
        int totalSec = 0;
        int totalTime = 0;

        ArrayList<HashMap<String, String>> recordArray = databaseManager.requestDataBase(RequestTypeDb.readContractionData, "");

        if(recordArray != null && !recordArray.isEmpty()){
            for(int index=recordArray.size()-1; index>=0; index--) {
                // The check runs before each record, so the loop stops once three cycles are
                // counted.
                if (countSum > (sampleCount)) {
                    break;
                }

                HashMap<String, String> record = recordArray.get(index);
                String cycleTimeString = record.get("TimeCycle");

                // Rows without a cycle, such as a contraction whose interval is still running, are
                // skipped and not counted.
                if (!TextUtils.isEmpty(cycleTimeString)) {
                    String[] cycleTimeParts = cycleTimeString.split(":");
                    totalSec = Integer.parseInt(cycleTimeParts[0])*60*60 + Integer.parseInt(cycleTimeParts[1])*60 + Integer.parseInt(cycleTimeParts[2]);
                    totalTime += totalSec;

                    countSum += 1;
                }
            }

            if(countSum == 0) return "";

            // Integer division truncates; for example, 342 + 313 + 316 = 971 s divided by 3 gives
            // 323 s, which is "00:05:23".
            totalTime = totalTime/countSum;

            // 더해진 결과 값을 항목의 형태로 만듭니다.
            String resultTime = "";

            int hour = 0;
            int min = 0;
            int sec = 0;
            if(totalTime >= (60*60)) {
                hour = totalTime/(60*60);
                totalTime = totalTime - (hour*60*60);
                min = totalTime/60;
                totalTime = totalTime - (min*60);
                sec = totalTime;
            } else if(totalTime >= 60) {
                min = totalTime/60;
                totalTime = totalTime - (min*60);
                sec = totalTime;
            } else {
                sec = totalTime;
            }

            resultTime += padTwoDigits(hour);
            resultTime += ":";
            resultTime += padTwoDigits(min);
            resultTime += ":";
            resultTime += padTwoDigits(sec);

            return resultTime;
        }
        return "";
    }

    /**
     * Takes ContractionGroupCode from the first row of the group data, or defaultGroupCode when
     * there is none.
     */
    private String getCurrentGroupCode() {
        ArrayList<HashMap<String, String>> arr = databaseManager.requestDataBase(RequestTypeDb.readContractionGroupData, null);
        if( arr != null && !arr.isEmpty()) {
            return arr.get(0).get("ContractionGroupCode");
        }

        return defaultGroupCode;
    }

    /**
     * Sends the initTableContraction request; resetStopWatchData calls it only after archiving
     * succeeds.
     */
    private void clearContractionGroups() {
        databaseManager.requestDataBase(RequestTypeDb.initTableContraction, null);
    }

    private void clearCurrentEntry() {
        currentEntry.removeAll();
    }

    private void setChartLineVisible(int index, boolean visible) {
        chartView.setLineVis(index, visible);
    }

    /**
     * Current rows with an empty group code, used to fill the adapter and to find the newest
     * entry.
     */
    private ArrayList<ContractionHistoryItemEntry> getHistory() {
        return loadHistoryItems("");
    }

    /**
     * Completes the open row: DateInterval becomes the end of the interval, TimeInterval is read
     * from the display, and TimeCycle is the sum of contraction and interval, written with an
     * update request.
     */
    private void saveIntervalEntry() {
        currentEntry.setValue("DateInterval", getCurrentTime());
        // Reads the clamped on-screen text at seconds precision, so the stored interval matches
        // what the user saw.
        currentEntry.setValue("TimeInterval", intervalStopwatch1TextView.getText().toString());

        currentEntry.setValue("TimeCycle", addTimeStrings(currentEntry.getValue("TimeContraction"), currentEntry.getValue("TimeInterval")));
        databaseManager.requestDataBase(RequestTypeDb.updateContractionData, currentEntry);
    }

    /**
     * Closes the contraction: DateInterval marks the start of the rest and TimeContraction is
     * taken from the display, then the row is inserted.
     */
    private void saveContractionEnd() {
        currentEntry.setValue("DateInterval", getCurrentTime());
        currentEntry.setValue("TimeContraction", contractionStopwatch1TextView.getText().toString());
        databaseManager.requestDataBase(RequestTypeDb.insertContractionData, currentEntry);
    }

    /**
     * Copies every stored contraction row into new entries tagged with groupCode; the result is an
     * empty list, never null, when no rows come back.
     */
    private ArrayList<ContractionHistoryItemEntry> loadHistoryItems(String groupCode) {
        ArrayList<ContractionHistoryItemEntry> entries = new ArrayList<ContractionHistoryItemEntry>();
        ArrayList<HashMap<String, String>> arr = databaseManager.requestDataBase(RequestTypeDb.readContractionData, "");
        if(arr != null && !arr.isEmpty()) {
            for( int index=0; index<arr.size(); index++ ) {
                ContractionHistoryItemEntry entry = new ContractionHistoryItemEntry();
                entry.setValue("GroupCodeContraction", groupCode);
                entry.setValue("DateContraction", arr.get(index).get("DateContraction"));
                entry.setValue("DateInterval", arr.get(index).get("DateInterval"));
                entry.setValue("TimeContraction", arr.get(index).get("TimeContraction"));
                entry.setValue("TimeInterval", arr.get(index).get("TimeInterval"));
                entry.setValue("TimeCycle", arr.get(index).get("TimeCycle"));

                entries.add(entry);
            }
        }

        return entries;
    }

    /**
     * Inserts 13 fixed rows whose cycle equals contraction plus interval, each through the same
     * insert request used by saveContractionEnd.
     */
    private void insertSampleData() {
        String[] contractionDayStartStrings = { "20160415050452000", "20160415051514000",  "20160415052340000",  "20160415053327000",  "20160415053957000",  "20160415054634000",  "20160415055254000",  "20160415055912000",  "20160415060537000",  "20160415061155000",  "20160415061753000",  "20160415062325000",  "20160415062838000"};
        String[] contractionDayEndStrings = { "20160415051317000", "20160415052215000",  "20160415053050000",  "20160415053821000",  "20160415054133000",  "20160415054814000",  "20160415055436000",  "20160415060057000",  "20160415060727000",  "20160415061350000",  "20160415061955000",  "20160415062531000",  "20160415063049000"};
        String[] contractionTimeStrings = { "00:02:06", "00:01:56", "00:01:25", "00:02:46", "00:01:36", "00:01:40", "00:01:42", "00:01:45", "00:01:50", "00:01:55", "00:02:02", "00:02:06", "00:02:11" };
        String[] intervalTimeStrings = { "00:08:24", "00:07:01", "00:07:10", "00:04:53", "00:05:01", "00:04:40", "00:04:36", "00:04:40", "00:04:28", "00:04:03", "00:03:40", "00:03:07", "00:03:05" };
        String[] cycleTimeStrings = { "00:10:30", "00:08:57", "00:08:35", "00:07:39", "00:06:37", "00:06:20", "00:06:18", "00:06:25", "00:06:18", "00:05:58", "00:05:42", "00:05:13", "00:05:16" };

        for(int index=0; index<contractionDayStartStrings.length; index++) {
            ContractionHistoryItemEntry entry = new ContractionHistoryItemEntry();
            entry.setValue("DateContraction", contractionDayStartStrings[index]);
            entry.setValue("DateInterval", contractionDayEndStrings[index]);
            entry.setValue("TimeContraction", contractionTimeStrings[index]);
            entry.setValue("TimeInterval", intervalTimeStrings[index]);
            entry.setValue("TimeCycle", cycleTimeStrings[index]);

            databaseManager.requestDataBase(RequestTypeDb.insertContractionData, entry);
        }
    }

    /**
     * Only the primary stopwatch texts are zeroed; the second stopwatch views are not touched
     * here.
     */
    private void resetTimerTexts() {
        contractionStopwatch1TextView.setText("00:00:00");

        intervalStopwatch1TextView.setText("00:00:00");
    }

    // Prefixes a "0" to values below ten
    private String padTwoDigits(long value) {
        // Values of 100 or more keep all their digits, for example 123 gives "123".
        return value < 10 ? "0" + value : Long.toString(value);
    }

    /**
     * Formats milliseconds as "HH:MM:SS", truncating and not rounding; for example, 3723450 ms is
     * 1 h, leaving 123450, then 2 min, leaving 3450, then 3 s, giving "01:02:03".
     */
    private String formatElapsed(long elapsedTime) {
        String answer = "";
        long centiseconds = 0;
        long seconds = 0;
        long minutes = 0;
        long hours = 0;

        // elapsedTime is in milliseconds
        if (elapsedTime < 1000) { // less than 1 second
            centiseconds = elapsedTime / 100;
        } else if (elapsedTime < 60000) { // less than 1 minute
            seconds = elapsedTime / 1000;
            elapsedTime -= (seconds * 1000);
            centiseconds = elapsedTime / 100;
        } else if (elapsedTime < 3600000) { // less than 1 hour
            minutes = elapsedTime / (60 * 1000);
            elapsedTime -= (minutes * 60 * 1000);
            seconds = elapsedTime / 1000;
            elapsedTime -= (seconds * 1000);
            centiseconds = elapsedTime / 100;
        } else {
            hours = elapsedTime / (3600*1000);
            elapsedTime -=  (hours * 3600*1000);

            minutes = elapsedTime / (60 * 1000);
            elapsedTime -= (minutes * 60 * 1000);
            seconds = elapsedTime / 1000;
            elapsedTime -= (seconds * 1000);
            centiseconds = elapsedTime / 100;
        }
        answer += padTwoDigits(hours);
        answer += ":";
        answer += padTwoDigits(minutes);
        answer += ":";
        answer += padTwoDigits(seconds);

        return answer;
    }

    /**
     * A short tap only shows a toast pointing the user to the delete gesture; nothing is removed.
     */
    @Override
    public void onSubButtonClick(int position) {
        Log.d("HTREE", "HTREE onSubButtonClick position : " + position );

        Utility.showToast(appContext, getString(R.string.str_dialog_contraction_delete_noti), Toast.LENGTH_SHORT);
    }

    /**
     * A long press on a valid position asks the host to confirm deletion, passing the row's
     * DateContraction as its key along with the position.
     */
    @Override
    public void onSubButtonLongClick(int position) {
        Log.d("HTREE", "HTREE onSubButtonLongClick position : " + position );

        ArrayList<ContractionHistoryItemEntry> entries = getHistory();
        // The position is checked against freshly loaded rows, so a stale index from the adapter
        // opens no dialog.
        if(entries.size() > position) {
            Bundle arguments = new Bundle();
            arguments.putString("DateContraction", entries.get(position).getValue("DateContraction"));
            arguments.putInt("POSITION", position);
            mainActivity.showPopupDialog("contraction_delete", arguments);
        }
    }

    /**
     * Deletes the row whose start date matches and then refreshes the list, chart and average; if
     * no rows remain, or the open resting row was removed, it also returns the timer to idle.
     */
    public void deleteContractionTimeListItem(String dateContractionStartString, int position) {
        // Computed before the delete, while the adapter still counts the removed row.
        boolean isLastIndex = (contractionAdapter.getItemCount()-1 == position) ? true : false;

        // A null result from the delete leaves the screen and state unchanged.
        if(databaseManager.requestDataBase(RequestTypeDb.deleteContractionData, dateContractionStartString) == null) {
            return;
        }

        ArrayList<ContractionHistoryItemEntry> entries = getHistory();
        // Same screen reset as resetStopWatchData, but with no group archiving and no badge.
        if(entries.isEmpty()) {
            // 데이터베이스의 내용이 하나도 없다면 모든 내용을 다 삭제해 주고
            // 데이터를 다시 쌓기 시작해야 합니다.
            stopwatch.reset();

            // 리스트가 남아 있지 않을 경우 노티 내용 초기화
            contractionAvgNotiTextView.setText("");
            contractionAvgNotiTextView.setTextColor(Color.parseColor("#9d9d9d"));

            // 상태 값 초기화
            watchState = stateIdle;
            databaseManager.setSavedContractionStartTime("");

            contractionStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
            intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
            contractionStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));
            intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

            buttons[1].setText(getString(R.string.contraction_start));

            resetTimerTexts();
            clearStopWatchTime();

            contractionAdapter.setEntryData(entries);
            contractionAdapter.notifyDataSetChanged();

            contractionChartLayout.setVisibility(View.GONE);
            contractionAvgNotiLayout.setVisibility(View.GONE);
            contractionGuideLayout.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);

            updateChart();
        } else {
            // 라스트 아이템을 삭제해서 타이머가 진행 중인 경우에는 타이머를 리셋 해줍니다.
            if(isLastIndex && (watchState == stateResting)) {
                stopwatch.reset();

                // 노티 내용 초기화
                contractionAvgNotiTextView.setText("");
                contractionAvgNotiTextView.setTextColor(Color.parseColor("#9d9d9d"));

                // 상태 값 초기화
                watchState = stateIdle;
                databaseManager.setSavedContractionStartTime("");

                contractionStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStatusTextView.setTextColor(Color.parseColor("#9d9d9d"));
                contractionStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));
                intervalStopwatch1TextView.setTextColor(Color.parseColor("#9d9d9d"));

                buttons[1].setText(getString(R.string.contraction_start));

                resetTimerTexts();
                clearStopWatchTime();
            }

            contractionAdapter.setEntryData(entries);
            contractionAdapter.notifyDataSetChanged();

            updateChart();

            String avgCycleTimeString = getAverageCycleTime();
            // Fewer than three remaining rows, or no stored cycles, clear the average text instead
            // of leaving an outdated value.
            if(!avgCycleTimeString.isEmpty() && contractionAdapter.getItemCount() > (sampleCount)) {
                String[] avgCycleTimeStrings = avgCycleTimeString.split(":");
                int contractionAvgTime = (Integer.parseInt(avgCycleTimeStrings[0])*60*60) + (Integer.parseInt(avgCycleTimeStrings[1])*60) + Integer.parseInt(avgCycleTimeStrings[2]);

                if(contractionAvgTime < 300) {
                    contractionAvgNotiTextView.setTextColor(Color.parseColor("#ab0015"));
                } else if(contractionAvgTime < 600) {
                    contractionAvgNotiTextView.setTextColor(Color.parseColor("#ffa200"));
                } else {
                    contractionAvgNotiTextView.setTextColor(Color.parseColor("#669900"));
                }

                contractionAvgNotiTextView.setText(getResources().getString(R.string.str_last_four_avg) + "  " + avgCycleTimeString);
            } else {
                contractionAvgNotiTextView.setText("");
            }
        }
    }
}
