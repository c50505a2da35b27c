/*
 * Robolectric tests that drive the contraction timer page of MainActivity and read back what it
 * shows. They press its buttons, move the shadowed clock, and then check view text, toasts, the
 * vibrator and the chart's private fields. They also query the database singleton by request code:
 * 501 gives the current records, 505 the history groups and 507 one group's records. setUp gives
 * every test a fresh process. launch() must run before any helper that uses main. The view helpers
 * reach the page through the static FRAGMENTS list of MainActivity, so they work on whichever
 * instance that list holds.
 */
package com.soldavio.apps.contractiontimer;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.adapters.ContractionRecycleViewAdapter;
import com.soldavio.apps.contractiontimer.custom.CustomDialog;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contraction timer, its history list and screen. Instrumenting custom/ lets the stopwatch's
 * System.currentTimeMillis() follow the looper clock. Records are keyed by their start, stamped
 * from the wall clock to the second, so nextSecond() waits before each press that starts one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp", instrumentedPackages = "com.soldavio.apps.contractiontimer.custom")
public class ContractionTimerTest
{
	/**
	 * Ids of views on the timer page, looked up through view(). CHECK is different: it belongs to
	 * the group header rows of the history screen, not to this page.
	 */
	private static final int START = R.id.fragment_menu_contractions_time_layout_start_button;
	private static final int RESET = R.id.fragment_menu_contractions_time_layout_reset_button;
	private static final int AVG = R.id.fragment_menu_contractions_time_layout_contraction_avg_noti_textview;
	private static final int WATCH = R.id.fragment_menu_contractions_time_layout_stopwatch_1_textview;
	private static final int REST_WATCH = R.id.fragment_menu_interval_time_layout_stopwatch_1_textview;
	private static final int CHART = R.id.fragment_menu_contractions_time_layout_contraction_chart_layout;
	private static final int CHECK = R.id.contraction_history_list_header_item_check_imageview;

	/**
	 * Set by launch(). main is not updated by controller.recreate(), so after a rebuild the test
	 * reads controller.get() instead.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception
	{
		// averageWindowAndColourThresholds calls this again before each of its cases, so every
		// case starts from the same state.
		AppTestSupport.freshProcess();
	}

	private void launch()
	{
		controller = AppTestSupport.startMain();
		main = controller.get();
	}

	/** The timer page shown; MainActivity hands out this same instance. */
	private static MenuContractionsTimerFragment timer() throws Exception
	{
		// Reads the private static field by reflection and takes index 0 as the timer page. If the
		// order of FRAGMENTS changes, every view helper below breaks.
		return (MenuContractionsTimerFragment) ((List<?>) AppTestSupport.getStatic(MainActivity.class, "FRAGMENTS")).get(0);
	}

	private static View view(int id) throws Exception
	{
		// getView() is null until the fragment has built its view, so this throws if it runs
		// before launch().
		return timer().getView().findViewById(id);
	}

	private static String text(int id) throws Exception
	{
		return text(timer().getView(), id);
	}

	private static String text(View root, int id)
	{
		// Assumes the id names a TextView; any other view type fails with a ClassCastException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(int id) throws Exception
	{
		view(id).performClick();
		// Callers depend on this idle step when they read a dialog, toast or list straight after a
		// click.
		AppTestSupport.idle();
	}

	/** Moves the clock on by ms, then lets the ticks redraw the stopwatch texts. */
	private static void pass(long ms)
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		AppTestSupport.advance(200);
	}

	private static void nextSecond() throws Exception
	{
		// Uses the real wall clock, which the test class does not instrument. Each call polls
		// every 10 ms and so can cost up to one real second.
		long second = System.currentTimeMillis() / 1000;
		while (System.currentTimeMillis() / 1000 == second)
			Thread.sleep(10);
	}

	/** Start (closing the rest before it), contraction, stop, rest. */
	private static void contraction(int contractionSeconds, int restSeconds) throws Exception
	{
		// Each start needs its own wall-clock second, because records are keyed by it.
		nextSecond();
		click(START);
		pass(contractionSeconds * 1000L);
		// The stop press writes the contraction time. The rest is filled in only by the next start
		// press, so after the last call the newest record still has no interval or cycle.
		click(START);
		pass(restSeconds * 1000L);
	}

	private static DatabaseManager db()
	{
		return DatabaseManager.getSingleton(RuntimeEnvironment.getApplication());
	}

	private static List<HashMap<String, String>> records()
	{
		// Comes back oldest first. For example, get(0) is "Turn 1", the first contraction timed.
		return db().requestDataBase(501, null);
	}

	private static List<HashMap<String, String>> groups()
	{
		// Comes back newest first: after two resets get(0) holds code "100002".
		return db().requestDataBase(505, null);
	}

	/** A record kept from an earlier session, at the given hour of 2016-04-15. */
	private static void seed(int hour, String contraction, String interval, String cycle)
	{
		ContractionHistoryItemEntry entry = new ContractionHistoryItemEntry();
		// Builds a 17-digit yyyyMMddHHmmssSSS stamp. For example, hour 1 gives
		// "20160415010000000", which Utility.convertDateFormat shows as "2016.04.15 01:00".
		entry.setValue("DateContraction", String.format("20160415%02d0000000", hour));
		entry.setValue("TimeContraction", contraction);
		entry.setValue("TimeInterval", interval);
		entry.setValue("TimeCycle", cycle);
		// Request code 301 stores the entry. Tests seed before launch() so the page loads the
		// records when it starts.
		db().requestDataBase(301, entry);
	}

	/** Presses the right (yes, confirm) or left (no) button of the dialog shown under tag. */
	private void answer(String tag, boolean yes)
	{
		// Throws if no dialog is showing under that tag, which is how the RESET test relies on the
		// dialog being absent.
		CustomDialog dialog = (CustomDialog) main.getSupportFragmentManager().findFragmentByTag(tag);
		dialog.getDialog().findViewById(yes ? R.id.custom_dialog_bottom_right_btn : R.id.custom_dialog_bottom_left_btn).performClick();
		AppTestSupport.idle();
	}

	private static View row(int position) throws Exception
	{
		// findViewHolderForAdapterPosition returns null for a position that has not been laid out,
		// and this line then throws. The tall h1000dp screen in @Config leaves room for the few
		// rows these tests create.
		return ((RecyclerView) view(R.id.history)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** A finger held on the view past the long-press timeout, then lifted. */
	private static void pressAndHold(View v)
	{
		// The down and up events share the same downTime. The up event carries the current uptime,
		// taken after the wait.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Waits 200 ms past the platform long-press timeout, so the long-press handler fires
		// before the finger lifts and no tap is delivered.
		AppTestSupport.advance(ViewConfiguration.getLongPressTimeout() + 200);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		AppTestSupport.idle();
	}

	private static int avgColor() throws Exception
	{
		return ((TextView) view(AVG)).getCurrentTextColor();
	}

	/** The bars as "contraction/interval" seconds, oldest first; "*" marks the "Now" label. */
	private static String bars() throws Exception
	{
		// Reads private chart fields by reflection: series 0 holds the intervals and series 1 the
		// contractions. Both lists are indexed together, so they must be the same length.
		List<?> series = (List<?>) AppTestSupport.getField(view(R.id.chart), "series");
		List<?> intervals = (List<?>) AppTestSupport.getField(series.get(0), "points");
		List<?> contractions = (List<?>) AppTestSupport.getField(series.get(1), "points");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < contractions.size(); i++)
			out.append(Math.round((Float) AppTestSupport.getField(contractions.get(i), "value"))).append('/')
					.append(Math.round((Float) AppTestSupport.getField(intervals.get(i), "value")))
					.append("Now".equals(AppTestSupport.getField(contractions.get(i), "label")) ? "* " : " ");
		// trim() removes the trailing separator after the last bar.
		return out.toString().trim();
	}

	private static String iconToast(int iconResId)
	{
		// Throws if no toast has been shown yet. It also fails the test if the toast's icon was
		// not built from iconResId, and only then returns the main message.
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(iconResId, shadowOf(((ImageView) toast.findViewById(R.id.toast_image)).getDrawable()).getCreatedFromResId());
		return text(toast, R.id.toast_main_message_textview);
	}

	@Test
	public void timesContractionAndRestIntoTheHistoryList() throws Exception
	{
		launch();
		// Lines the start up with a fresh second so this record gets its own key.
		nextSecond();
		click(START);
		assertEquals("Stop", text(START));
		pass(42000);
		assertEquals("00:00:42", text(WATCH));

		click(START);
		assertEquals("Start", text(START));
		// The stop press has already stored the 42-second contraction, while its rest is still
		// unknown.
		assertEquals("00:00:42", records().get(0).get("TimeContraction"));
		assertEquals("--:--:--", text(row(0), R.id.contraction_listview_item_rest_time_textview));
		pass(95000);
		assertEquals("00:01:35", text(REST_WATCH));

		nextSecond();
		// This start closes the first rest. The cycle is 42 + 95 = 137 s, which is 00:02:17.
		click(START);
		HashMap<String, String> first = records().get(0);
		assertEquals("00:01:35", first.get("TimeInterval"));
		assertEquals("00:02:17", first.get("TimeCycle"));
		assertEquals("Turn 1", text(row(0), R.id.contraction_listview_item_turn_textview));
		assertEquals("00:00:42", text(row(0), R.id.contraction_listview_item_contraction_time_textview));
		assertEquals("00:01:35", text(row(0), R.id.contraction_listview_item_rest_time_textview));
		assertEquals("00:02:17", text(row(0), R.id.contraction_listview_item_interval_time_textview));
		assertEquals(Utility.convertDateFormat(first.get("DateContraction")), text(row(0), R.id.contraction_listview_item_contraction_date_textview));

		pass(20000);
		click(START);
		assertEquals(2, records().size());
		assertEquals("Turn 2", text(row(1), R.id.contraction_listview_item_turn_textview));
		assertEquals("00:00:20", text(row(1), R.id.contraction_listview_item_contraction_time_textview));

		// Rows put in or taken out before bound rows renumber the rows after them.
		ContractionRecycleViewAdapter adapter = (ContractionRecycleViewAdapter) ((RecyclerView) view(R.id.history)).getAdapter();
		// Inserts a copy of the row at position 1 at the top. The former row 1 moves to position 2
		// and is rebound as "Turn 3".
		adapter.add(adapter.getEntryData(1), 0);
		AppTestSupport.idle();
		assertEquals("Turn 3", text(row(2), R.id.contraction_listview_item_turn_textview));
		// The tag holds the row's adapter position, 2 here.
		assertEquals(2, row(2).findViewById(R.id.contraction_listview_item_contraction_layout).getTag());
		adapter.remove(0);
		AppTestSupport.idle();
		assertEquals("Turn 2", text(row(1), R.id.contraction_listview_item_turn_textview));
	}

	@Test
	public void averageOfTheNewestCyclesAlertsOrangeThenRed() throws Exception
	{
		launch();
		ShadowToast.reset();
		// Each call leaves the newest rest open. After three calls only two cycles of 00:06:00
		// exist, and no average is shown.
		contraction(60, 300);
		contraction(60, 300);
		contraction(60, 300);
		assertEquals("", text(AVG));
		assertNull(ShadowToast.getLatestToast());

		// This start closes the third rest (60 + 300 s), which makes three 00:06:00 cycles. An
		// average of 6 minutes is under 10, so the text turns orange and a toast appears, but
		// there is no vibration.
		contraction(30, 45);
		assertEquals("Average of the latest cycles:  00:06:00", text(AVG));
		assertEquals(Color.parseColor("#ffa200"), avgColor());
		assertEquals("Contractions are less than 10 minutes apart.", iconToast(R.drawable.hospital_bag_icon));
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		nextSecond();
		// This start closes the 30 + 45 = 75 s cycle. The newest three cycles are 360, 360 and 75
		// s, which average 265 s = 00:04:25. That is under 5 minutes, so the text turns red, a
		// toast appears and the vibrator runs for 200 ms.
		click(START);
		assertEquals("Average of the latest cycles:  00:04:25", text(AVG));
		assertEquals(Color.parseColor("#ab0015"), avgColor());
		assertEquals("Contractions are less than 5 minutes apart.", iconToast(R.drawable.contraction_icon));
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void chartButtonShowsTheNewest12RecordsAndHidesThem() throws Exception
	{
		// Hour i gives record i a contraction of i seconds, an interval of i minutes and a fixed
		// 30-minute cycle.
		for (int i = 1; i <= 13; i++)
			seed(i, String.format("00:00:%02d", i), String.format("00:%02d:00", i), "00:30:00");
		launch();
		assertEquals(View.GONE, view(CHART).getVisibility());
		click(R.id.fragment_menu_contractions_time_layout_contraction_chart_button);
		assertEquals(View.VISIBLE, view(CHART).getVisibility());
		// Only the newest 12 of the 13 records are drawn, so record 1 is dropped and the last bar
		// carries the "Now" label.
		assertEquals("2/120 3/180 4/240 5/300 6/360 7/420 8/480 9/540 10/600 11/660 12/720 13/780*", bars());
		click(R.id.fragment_menu_contractions_time_layout_contraction_chart_button);
		assertEquals(View.GONE, view(CHART).getVisibility());
	}

	@Test
	public void tapHintsAndLongPressDeletesARecord() throws Exception
	{
		seed(1, "00:01:00", "00:09:00", "00:10:00");
		seed(2, "00:01:00", "00:07:00", "00:08:00");
		seed(3, "00:01:00", "00:05:00", "00:06:00");
		launch();
		// The seeded cycles are 10, 8 and 6 minutes, which average 00:08:00.
		assertEquals("Average of the latest cycles:  00:08:00", text(AVG));
		contraction(40, 30);
		click(R.id.fragment_menu_contractions_time_layout_contraction_chart_button);
		// The open fourth record shows a 0 interval. The chart still has 12 bars, with zeros after
		// the last record.
		assertEquals("60/540 60/420 60/300 40/0* 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0", bars());

		row(0).performClick();
		// A plain tap on a row only shows this hint toast.
		assertEquals("Press and hold a record to delete it.", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		pressAndHold(row(0));
		// A long press adds no toast of its own; it opens the "contraction_delete" dialog.
		assertEquals(toasts, ShadowToast.shownToastCount());
		answer("contraction_delete", true);
		assertEquals(3, records().size());
		assertEquals(3, ((RecyclerView) view(R.id.history)).getAdapter().getItemCount());
		assertEquals("60/420 60/300 40/0* 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0", bars());
		// 00:07:00 is the mean of the two cycles left, 00:08:00 and 00:06:00.
		assertEquals("Average of the latest cycles:  00:07:00", text(AVG));
		// Deleting an older record leaves the rest stopwatch running.
		assertTrue(timer().isStopwatchRunning());

		// the newest record, its rest running
		row(2).performLongClick();
		AppTestSupport.idle();
		answer("contraction_delete", true);
		assertEquals(2, records().size());
		// Deleting the record whose rest is running stops the stopwatch and clears the average.
		assertFalse(timer().isStopwatchRunning());
		assertEquals("00:00:00", text(REST_WATCH));
		assertEquals("", text(AVG));
		assertEquals("60/420 60/300* 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0", bars());
	}

	@Test
	public void deletingTheOnlyRecordResetsTheTimer() throws Exception
	{
		launch();
		// Leaves one stored record. The start that follows begins a contraction that is not in the
		// database.
		contraction(30, 20);
		nextSecond();
		click(START);
		row(0).performLongClick();
		AppTestSupport.idle();
		answer("contraction_delete", true);
		// With the only record gone the list is empty. The page switches from the history list to
		// the guide, and the button goes back to "Start".
		assertTrue(records().isEmpty());
		assertFalse(timer().isStopwatchRunning());
		assertEquals("Start", text(START));
		assertEquals(View.VISIBLE, view(R.id.fragment_menu_contractions_time_layout_contraction_guide_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.history).getVisibility());
	}

	@Test
	public void runningTimerCarriesOnAfterTheScreenIsBuiltAgain() throws Exception
	{
		launch();
		nextSecond();
		click(START);
		pass(65000);
		// Recreating in the middle of a contraction must keep the same page instances and the
		// elapsed time.
		controller.recreate();
		AppTestSupport.idle();
		// The pages that the rebuilt screen shows are the ones MainActivity hands out, with no copies.
		List<android.app.Fragment> fragments = controller.get().getFragmentManager().getFragments();
		int pages = 0;
		for (android.app.Fragment fragment : fragments)
			pages += fragment.getId() == R.id.container ? 1 : 0;
		assertEquals(3, pages);
		assertTrue(fragments.contains(timer()));
		assertEquals("The contraction timer is still running.", ShadowToast.getTextOfLatestToast());
		assertEquals("Stop", text(START));
		pass(10000);
		// 65 s before the rebuild plus 10 s after it gives 00:01:15.
		assertEquals("00:01:15", text(WATCH));
		click(START);
		assertEquals("00:01:15", records().get(0).get("TimeContraction"));

		pass(30000);
		controller.recreate();
		AppTestSupport.idle();
		assertEquals("Start", text(START));
		// After the second rebuild the stopped watch still shows the last contraction.
		assertEquals("00:01:15", text(WATCH));
		pass(15000);
		nextSecond();
		click(START);
		assertEquals(1, records().size());
		// The rest is 30 s before the rebuild plus 15 s after it, 45 s in all. The cycle is 75 +
		// 45 = 120 s, which is 00:02:00.
		assertEquals("00:00:45", records().get(0).get("TimeInterval"));
		assertEquals("00:02:00", records().get(0).get("TimeCycle"));
	}

	@Test
	public void resetMovesTheRecordsIntoANewHistoryGroup() throws Exception
	{
		launch();
		click(RESET);
		// With no records, RESET shows no dialog.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("reset_noti"));

		contraction(50, 70);
		contraction(40, 10);
		click(RESET);
		// The left button declines, and both records stay.
		answer("reset_noti", false);
		assertEquals(2, records().size());

		click(RESET);
		answer("reset_noti", true);
		assertTrue(records().isEmpty());
		// The first group created gets code "100001".
		assertEquals("100001", groups().get(0).get("ContractionGroupCode"));
		List<HashMap<String, String>> moved = db().requestDataBase(507, "100001");
		assertEquals(2, moved.size());
		// The first moved record's cycle is 50 + 70 = 120 s. The second record's rest was still
		// open when RESET was pressed.
		assertEquals("00:02:00", moved.get(0).get("TimeCycle"));
		assertEquals("00:00:40", moved.get(1).get("TimeContraction"));
		assertFalse(timer().isStopwatchRunning());
		assertEquals("00:00:00", text(WATCH));
		View badge = view(R.id.fragment_menu_contractions_time_layout_history_new_imageview);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The new-history badge must be drawn above the history button, which the Z values check.
		assertTrue(badge.getZ() > view(R.id.fragment_menu_contractions_time_layout_history_button).getZ());

		click(R.id.fragment_menu_contractions_time_layout_history_button);
		assertEquals(View.GONE, badge.getVisibility());
		// Opening the history hides the badge and starts the group list screen.
		assertEquals(ContractionHistoryGroupListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyScreenListsEditsAndDeletesGroups() throws Exception
	{
		launch();
		ContractionHistoryGroupListActivity history = Robolectric.setupActivity(ContractionHistoryGroupListActivity.class);
		assertEquals(View.VISIBLE, history.findViewById(R.id.contraction_history_group_layout_list_empty_layout).getVisibility());
		// With no groups, the setting button starts out disabled.
		assertFalse(history.findViewById(R.id.contraction_history_group_layout_setting_button).isEnabled());

		contraction(30, 60);
		click(RESET);
		answer("reset_noti", true);
		contraction(20, 45);
		contraction(25, 35);
		click(RESET);
		answer("reset_noti", true);
		// Two resets give codes 100001 (one record) and 100002 (two records), with the newest
		// group first.
		assertEquals("100002", groups().get(0).get("ContractionGroupCode"));

		click(R.id.fragment_menu_contractions_time_layout_history_button);
		history = Robolectric.buildActivity(ContractionHistoryGroupListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.contraction_history_group_layout_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		View header = list.getChildAt(0);
		assertEquals("2 times", text(header, R.id.contraction_history_list_header_item_turn_count_textview));
		assertEquals("1 times", text(list.getChildAt(1), R.id.contraction_history_list_header_item_turn_count_textview));
		List<HashMap<String, String>> newest = db().requestDataBase(507, "100002");
		// The header shows its group's first record as the start date and its second record as the
		// end date.
		assertEquals(Utility.convertDateFormat(newest.get(0).get("DateContraction")), text(header, R.id.contraction_history_list_header_item_start_date_textview));
		assertEquals(Utility.convertDateFormat(newest.get(1).get("DateContraction")), text(header, R.id.contraction_history_list_header_item_end_date_textview));

		list.performItemClick(header, 0, 0);
		AppTestSupport.idle();
		// Expanding header 0 puts its children at indexes 1 and 2. The first child's interval is
		// 20 + 45 s, which is 00:01:05.
		assertEquals("Turn 1", text(list.getChildAt(1), R.id.contraction_history_list_child_item_turn_textview));
		assertEquals("00:01:05", text(list.getChildAt(1), R.id.contraction_history_list_child_item_interval_time_textview));

		View delete = history.findViewById(R.id.contraction_history_group_layout_delete_button);
		View allCheck = history.findViewById(R.id.contraction_history_group_layout_all_check_imageview);
		history.findViewById(R.id.contraction_history_group_layout_setting_button).performClick();
		AppTestSupport.idle();
		assertFalse(delete.isEnabled());
		delete.performClick();
		// Delete is disabled while nothing is checked, so clicking it removes no group.
		assertEquals(2, groups().size());

		allCheck.performClick();
		AppTestSupport.idle();
		// Index 3 is the second group's header, the one after group 0's two children.
		assertTrue(list.getChildAt(3).findViewById(CHECK).isSelected());
		allCheck.performClick();
		AppTestSupport.idle();
		assertFalse(delete.isEnabled());

		// checked one by one, then select all flips every group and its own mark together
		list.getChildAt(0).findViewById(CHECK).performClick();
		list.getChildAt(3).findViewById(CHECK).performClick();
		AppTestSupport.idle();
		// Checking every group one by one also sets the select-all mark.
		assertTrue(allCheck.isSelected());
		allCheck.performClick();
		AppTestSupport.idle();
		assertFalse(allCheck.isSelected());
		assertFalse(list.getChildAt(0).findViewById(CHECK).isSelected());
		allCheck.performClick();
		AppTestSupport.idle();
		assertTrue(allCheck.isSelected());
		assertTrue(list.getChildAt(3).findViewById(CHECK).isSelected());
		allCheck.performClick();
		AppTestSupport.idle();

		list.getChildAt(3).findViewById(CHECK).performClick();
		AppTestSupport.idle();
		// Only group 100001 is checked, so only it and its records are deleted.
		assertTrue(delete.isEnabled());
		delete.performClick();
		AppTestSupport.idle();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, groups().size());
		assertTrue(db().requestDataBase(507, "100001").isEmpty());

		history.findViewById(R.id.contraction_history_group_layout_complete_button).performClick();
		AppTestSupport.idle();
		// Complete leaves edit mode and hides the check marks.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(CHECK).getVisibility());
		history.findViewById(R.id.contraction_history_group_layout_exit_button).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void cycleSumsCarryIntoMinutesAndHours() throws Exception
	{
		launch();
		contraction(30, 30);
		contraction(3570, 30);
		nextSecond();
		click(START);
		// 30 + 30 s carries into one minute.
		assertEquals("00:01:00", records().get(0).get("TimeCycle"));
		// 3570 + 30 s = 3600 s carries into one hour, shown as 01:00:00.
		assertEquals("01:00:00", records().get(1).get("TimeCycle"));
	}

	/** Cycles kept, then the average shown (newest three cycles, from three records) and its colour. */
	@Test
	public void averageWindowAndColourThresholds() throws Exception
	{
		// Each case lists the kept cycles, with "" meaning an open rest, then the expected average
		// and its colour. Case 1 averages 4:59, 4:59 and 5:00 (898/3 s), which shows as 00:04:59
		// in red. Exactly 5:00 is orange and exactly 10:00 is green. With only two cycles no
		// average is shown, and the colour is grey.
		String[][] cases = {
				{ "00:20:00", "00:04:59", "00:04:59", "00:05:00", "", "00:04:59", "#ab0015" },
				{ "00:05:00", "00:05:00", "00:05:00", "00:05:00", "#ffa200" },
				{ "00:09:59", "00:10:00", "00:10:01", "00:10:00", "#669900" },
				{ "00:01:00", "00:01:00", "00:01:00", "00:01:00", "#ab0015" },
				{ "00:04:00", "00:04:00", "", "#9d9d9d" } };
		for (String[] values : cases)
		{
			AppTestSupport.freshProcess();
			db().requestDataBase(201, null);
			// count is the number of records to seed; the last two entries are the expected
			// average and colour.
			int count = values.length - 2;
			for (int i = 0; i < count; i++)
				seed(i, "00:00:30", values[i].isEmpty() ? "" : "00:00:10", values[i]);
			launch();
			assertEquals(values[count].isEmpty() ? "" : "Average of the latest cycles:  " + values[count], text(AVG));
			assertEquals(Color.parseColor(values[count + 1]), avgColor());
			// Tears this case's activity down before the next case starts a fresh process.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void datesShowTheirMinuteOrADefault() throws Exception
	{
		assertEquals("2016.04.15 05:04", Utility.convertDateFormat("20160415050452000"));
		// A 12-digit stamp is not converted and falls back to this default text.
		assertEquals("2016.01.01 00:00", Utility.convertDateFormat("201604150504"));
		// The current time comes back as a 17-digit stamp, in the same form the seeded records
		// use.
		assertTrue(timer().getCurrentTime().matches("\\d{17}"));
	}
}
