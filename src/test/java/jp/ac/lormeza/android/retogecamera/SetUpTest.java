/*
 * Opens the SetUp preference screen and checks the summary each preference shows for its default.
 * It then picks 4 in both list preferences through their dialogs and checks that the summaries
 * follow. A black-over-white shot taken next must come out at the new size with 4 mixed columns,
 * which shows the shot reads the stored values. A click on the checkbox finally stores false for
 * "on_off".
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: the settings show their values, and the next shot reads what was chosen. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
	@Test
	public void settingsShowTheirValuesAndTheNextShotReadsThem() {
		mountStorage();
		SetUp setUp = start(SetUp.class);
		ListPreference list1 = (ListPreference) setUp.findPreference("list1");
		ListPreference list2 = (ListPreference) setUp.findPreference("list2");
		CheckBoxPreference onOff = (CheckBoxPreference) setUp.findPreference("on_off");
		assertEquals("Selected「12」", list1.getSummary().toString());
		assertEquals("Selected「8」", list2.getSummary().toString());
		assertEquals("Selected「true」", onOff.getSummary().toString());
		assertEquals("Selected「ノーマル」", setUp.findPreference("color").getSummary().toString());

		choose(setUp, list1, "4");
		choose(setUp, list2, "4");
		assertEquals("Selected「4」", list1.getSummary().toString());
		assertEquals("Selected「4」", list2.getSummary().toString());

		// Decoded at a quarter, the scene's split falls on row 62: inside the cell of rows 60 to 63.
		scene(Color.BLACK, Color.WHITE, 248);
		shootWithoutFrame();
		Bitmap b = savedPic();
		assertEquals(SCENE_HEIGHT / 4, b.getWidth());
		// The mixed columns in row 0 are the columns of the one cell that holds the split, so 4
		// shows the cell size of 4 chosen in list1 was used.
		assertEquals(4, mixedColumns(b, 0));

		onOff.performClick(setUp.getPreferenceScreen());
		assertEquals("Selected「false」", onOff.getSummary().toString());
		assertFalse(prefs().getBoolean("on_off", true));
	}

	/** Picks a value in the list's dialog, as a finger would. */
	static void choose(SetUp setUp, ListPreference list, String value) {
		list.performClick(setUp.getPreferenceScreen());
		// Idling the main looper lets the dialog posted by the click be shown before
		// getLatestAlertDialog reads it. The second idle runs work posted by the item click before
		// the stored value is checked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(value, prefs().getString(list.getKey(), null));
	}
}
