/*
 * Robolectric tests of the hospital bag page of MainActivity. They open it from its menu button
 * and check the 44 default items in six expanded groups. They also cover the tap that toggles an
 * item's check state and edit mode with its add, edit and delete dialogs. The remaining tests
 * check the reset that restores the defaults and the count field's rules. The helpers read the
 * stored items with request code 502 and reach list rows by their visible index. Because every
 * group is expanded, index 0 is the first header and index 1 its first item.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.adapters.HospitalBagListAdapter;
import com.soldavio.apps.contractiontimer.custom.CustomDialog;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HospitalBagTest
{
	/**
	 * Colours that the tests expect on a group header's checked count. Grey means none are
	 * checked, red means some but not all, and dark means every item in the group is checked.
	 */
	private static final int GREY = Color.parseColor("#9d9d9d");
	private static final int DARK = Color.parseColor("#4d4d4d");
	private static final int RED = Color.parseColor("#ff0000");

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.freshProcess();
	}

	private static MainActivity openBag()
	{
		MainActivity main = AppTestSupport.startMain().get();
		// Opens the bag page; the resource name is used as it stands.
		click(main.findViewById(R.id.main_layout_menu_button_my_hospical_bag));
		return main;
	}

	private static void click(View view)
	{
		view.performClick();
		// Advances the looper 100 ms so dialogs and list refreshes triggered by the click have
		// run.
		AppTestSupport.advance(100);
	}

	private static ExpandableListView list(MainActivity main)
	{
		return (ExpandableListView) main.findViewById(R.id.menu_my_hospical_bag_layout_listview);
	}

	/** A view inside the list's visible row at index. */
	private static View at(MainActivity main, int index, int id)
	{
		// Throws if the list has no visible row at that index.
		return list(main).getChildAt(index).findViewById(id);
	}

	private static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void assertHeader(View header, String checked, String total, int color)
	{
		TextView count = (TextView) header.findViewById(R.id.hospital_bag_list_header_check_count_textview);
		assertEquals(checked, count.getText().toString());
		assertEquals(total, text(header, R.id.hospital_bag_list_header_total_count_textview));
		assertEquals(color, count.getCurrentTextColor());
	}

	private static ArrayList<HashMap<String, String>> rows(MainActivity main)
	{
		return DatabaseManager.getSingleton(main).requestDataBase(502, null);
	}

	private static HashMap<String, String> row(MainActivity main, String name)
	{
		// Returns the first item with that name, or null if none matches. Stored names are assumed
		// to be non-null.
		for (HashMap<String, String> row : rows(main))
			if (row.get("ProductName").equals(name))
				return row;
		return null;
	}

	private static Dialog openAddDialog(MainActivity main)
	{
		// Edit mode must be on before the header's add button is shown. Header 0 is "Baby
		// clothes", so the dialog adds to that group.
		click(main.findViewById(R.id.menu_my_hospical_bag_layout_setting_button));
		click(at(main, 0, R.id.hospital_bag_list_header_add_button));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void bagShowsSixExpandedGroupsAndATapTogglesAnItem()
	{
		MainActivity main = openBag();
		ExpandableListView list = list(main);
		// These group sizes add up to the 44 default items.
		int[] sizes = { 8, 5, 12, 9, 8, 2 };
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		for (int g = 0; g < sizes.length; g++)
		{
			assertTrue(list.isGroupExpanded(g));
			assertEquals(sizes[g], list.getExpandableListAdapter().getChildrenCount(g));
		}
		assertEquals(44, rows(main).size());
		assertEquals("Baby clothes", text(list.getChildAt(0), R.id.hospital_bag_list_header_item_textview));
		assertHeader(list.getChildAt(0), "0", "8", GREY);

		String name = text(list.getChildAt(1), R.id.hospital_bag_list_section_product_name_textview);
		click(at(main, 1, R.id.hospital_bag_list_section_item_layout));
		// A tap stores "T" in the database and marks the item on screen. The header then shows 1
		// of 8, in red.
		assertEquals("T", row(main, name).get("ProductCheckState"));
		assertTrue(at(main, 1, R.id.hospital_bag_list_section_check_imageview).isSelected());
		assertHeader(list.getChildAt(0), "1", "8", RED);

		click(at(main, 1, R.id.hospital_bag_list_section_item_layout));
		assertEquals("F", row(main, name).get("ProductCheckState"));
		assertHeader(list.getChildAt(0), "0", "8", GREY);
	}

	@Test
	public void editModeAddsEditsAndDeletesAnItem()
	{
		MainActivity main = openBag();
		Dialog add = openAddDialog(main);
		// Entering edit mode swaps the setting button for the complete button.
		assertEquals(View.GONE, main.findViewById(R.id.menu_my_hospical_bag_layout_setting_button).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_my_hospical_bag_layout_complete_button).getVisibility());
		assertEquals("Baby clothes", text(add.getWindow().getDecorView(), R.id.custom_edit_dialog_product_item_textview));
		View confirm = add.findViewById(R.id.custom_edit_dialog_bottom_confirm_button);
		// Confirm stays disabled until a name is entered.
		assertFalse(confirm.isEnabled());
		((EditText) add.findViewById(R.id.custom_edit_dialog_product_name_edittext)).setText("Blanket");
		assertTrue(confirm.isEnabled());
		click(confirm);
		assertFalse(add.isShowing());
		assertEquals(45, rows(main).size());
		// The item joins group 0 with a count of 1 even though no count was typed. Being newest,
		// it is shown first in its group.
		assertEquals("0", row(main, "Blanket").get("ProductType"));
		assertEquals("1", row(main, "Blanket").get("ProductCount"));
		assertEquals("Blanket", text(list(main).getChildAt(1), R.id.hospital_bag_list_section_product_name_textview));

		click(at(main, 1, R.id.hospital_bag_list_section_product_setting_imageview));
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText name = (EditText) edit.findViewById(R.id.custom_edit_dialog_product_name_edittext);
		assertEquals("Blanket", name.getText().toString());
		name.setText("Warm blanket");
		// Raises the count from 1 to 2 before confirming.
		edit.findViewById(R.id.custom_edit_dialog_product_count_up_button).performClick();
		click(edit.findViewById(R.id.custom_edit_dialog_bottom_confirm_button));
		// Confirming the edit replaces the old name rather than adding a second item.
		assertNull(row(main, "Blanket"));
		assertEquals("2", row(main, "Warm blanket").get("ProductCount"));
		assertEquals("2", text(list(main).getChildAt(1), R.id.hospital_bag_list_section_product_count_textview));

		click(at(main, 1, R.id.hospital_bag_list_section_product_setting_imageview));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_edit_dialog_bottom_delete_button));
		assertEquals(44, rows(main).size());
		assertNull(row(main, "Warm blanket"));

		click(main.findViewById(R.id.menu_my_hospical_bag_layout_complete_button));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_my_hospical_bag_layout_setting_button).getVisibility());
		// Complete ends edit mode and hides the add and per-item setting buttons again.
		assertEquals(View.GONE, at(main, 0, R.id.hospital_bag_list_header_add_button).getVisibility());
		assertEquals(View.GONE, at(main, 1, R.id.hospital_bag_list_section_product_setting_imageview).getVisibility());

		// An item given without a count is stored with an empty one.
		HashMap<String, String> hairTies = new HashMap<String, String>();
		hairTies.put("ProductType", "0");
		hairTies.put("ProductName", "Hair ties");
		// Request code 302 stores the item directly, without going through the dialog.
		assertNotNull(DatabaseManager.getSingleton(main).requestDataBase(302, hairTies));
		assertEquals("", row(main, "Hair ties").get("ProductCount"));
	}

	@Test
	public void resetAsksThenRestoresTheDefaultItems()
	{
		MainActivity main = openBag();
		String checked = text(list(main).getChildAt(1), R.id.hospital_bag_list_section_product_name_textview);
		click(at(main, 1, R.id.hospital_bag_list_section_item_layout));
		click(main.findViewById(R.id.menu_my_hospical_bag_layout_setting_button));
		String deleted = text(list(main).getChildAt(2), R.id.hospital_bag_list_section_product_name_textview);
		click(at(main, 2, R.id.hospital_bag_list_section_product_setting_imageview));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_edit_dialog_bottom_delete_button));
		// One checked item and one deleted item, so 44 - 1 = 43 rows remain.
		assertEquals(43, rows(main).size());

		click(main.findViewById(R.id.menu_my_hospical_bag_layout_delete_button));
		CustomDialog ask = (CustomDialog) main.getSupportFragmentManager().findFragmentByTag("init_hospital_bag_data");
		click(ask.getDialog().findViewById(R.id.custom_dialog_bottom_left_btn));
		// The left button declines the reset and changes nothing.
		assertEquals(43, rows(main).size());

		click(main.findViewById(R.id.menu_my_hospical_bag_layout_delete_button));
		ask = (CustomDialog) main.getSupportFragmentManager().findFragmentByTag("init_hospital_bag_data");
		click(ask.getDialog().findViewById(R.id.custom_dialog_bottom_right_btn));
		assertEquals(44, rows(main).size());
		// The right button restores all 44 defaults, clears the check state and brings the deleted
		// item back.
		assertEquals("F", row(main, checked).get("ProductCheckState"));
		assertNotNull(row(main, deleted));
		for (int g = 0; g < 6; g++)
			assertTrue(list(main).isGroupExpanded(g));
		assertHeader(list(main).getChildAt(0), "0", "8", GREY);
	}

	@Test
	public void rowsGroupByProductTypeNewestFirstAndHeadersColourByCheckedCount() throws Exception
	{
		MainActivity main = openBag();
		DatabaseManager db = DatabaseManager.getSingleton(main);
		// Request code 202 leaves the bag empty, as the later assertion that group 0 has no items
		// shows.
		db.requestDataBase(202, null);
		String[][] items = { { "2", "A" }, { "2", "B" }, { "4", "C" } };
		for (String[] item : items)
		{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("ProductType", item[0]);
			data.put("ProductName", item[1]);
			data.put("ProductCount", "1");
			db.requestDataBase(302, data);
		}
		for (String name : new String[] { "B", "C" })
		{
			HashMap<String, String> data = row(main, name);
			data.put("ProductCheckState", "T");
			// Request code 402 stores a changed check state for an existing row.
			db.requestDataBase(402, data);
		}
		MenuMyHospitalBagFragment fragment = (MenuMyHospitalBagFragment) ((ArrayList<?>) AppTestSupport.getStatic(MainActivity.class, "FRAGMENTS")).get(2);
		// The page is rebuilt through its instance at index 2 of FRAGMENTS, since the database was
		// changed behind it.
		fragment.refreshList();

		ExpandableListView list = list(main);
		HospitalBagListAdapter adapter = (HospitalBagListAdapter) list.getExpandableListAdapter();
		assertEquals(6, adapter.getGroupCount());
		assertEquals(0, adapter.getChildrenCount(0));
		// Within a group the newest item comes first, so B, stored after A, is at index 0.
		assertEquals("B", adapter.getChildItem(2, 0).get("ProductName"));
		assertEquals("A", adapter.getChildItem(2, 1).get("ProductName"));
		assertEquals("C", adapter.getChildItem(4, 0).get("ProductName"));

		// A group with no items shows 0 of 0 in grey.
		assertHeader(adapter.getGroupView(0, true, null, list), "0", "0", GREY);
		// Group 2 has 1 of 2 checked, shown in red. Group 4 has 1 of 1, shown in dark.
		assertHeader(adapter.getGroupView(2, true, null, list), "1", "2", RED);
		View mother = adapter.getGroupView(4, true, null, list);
		assertHeader(mother, "1", "1", DARK);
		assertEquals("For mom", text(mother, R.id.hospital_bag_list_header_item_textview));
		assertEquals("Other", text(adapter.getGroupView(5, true, null, list), R.id.hospital_bag_list_header_item_textview));
	}

	@Test
	public void countButtonsStepFromOneAndLeadingZerosAreStripped()
	{
		MainActivity main = openBag();
		Dialog add = openAddDialog(main);
		EditText count = (EditText) add.findViewById(R.id.custom_edit_dialog_product_count_edittext);
		View up = add.findViewById(R.id.custom_edit_dialog_product_count_up_button);
		View down = add.findViewById(R.id.custom_edit_dialog_product_count_down_button);

		count.setText("007");
		// Leading zeros are stripped as the text is set, so "007" becomes "7".
		assertEquals("7", count.getText().toString());
		count.setText("0");
		// A lone zero becomes empty text.
		assertEquals("", count.getText().toString());
		assertFalse(add.findViewById(R.id.custom_edit_dialog_bottom_confirm_button).isEnabled());
		up.performClick();
		assertEquals("1", count.getText().toString());
		up.performClick();
		assertEquals("2", count.getText().toString());
		down.performClick();
		down.performClick();
		// Two down presses from 2 stop at 1, never going below it.
		assertEquals("1", count.getText().toString());
		count.setText("");
		down.performClick();
		// Pressing down on an empty count also gives 1.
		assertEquals("1", count.getText().toString());
	}
}
