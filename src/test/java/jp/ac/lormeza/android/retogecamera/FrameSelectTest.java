/*
 * Checks that FrameSelect opens the matching shooting screen for every thumbnail and closes
 * itself, and that Back closes it.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: each thumbnail opens its shooting screen and closes the picker; Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class FrameSelectTest {
	/**
	 * Index n must match thumbnail id camera_frameN, so entry 0 is the frameless screen and entry
	 * 8 is CameraShootingFrame8.
	 */
	static final Class<?>[] SCREENS = { CameraShooting.class, CameraShootingFrame1.class,
			CameraShootingFrame2.class, CameraShootingFrame3.class, CameraShootingFrame4.class,
			CameraShootingFrame5.class, CameraShootingFrame6.class, CameraShootingFrame7.class,
			CameraShootingFrame8.class, CameraShootingFrame9.class, CameraShootingFrame10.class,
			CameraShootingFrame11.class };

	@Test
	public void eachThumbnailOpensItsShootingScreen() throws Exception {
		mountStorage();
		for (int n = 0; n < SCREENS.length; n++) {
			FrameSelect picker = start(FrameSelect.class);
			// The id is read by reflection from R.id, so a missing camera_frameN field throws and
			// fails the test.
			picker.findViewById(R.id.class.getField("camera_frame" + n).getInt(null)).performClick();
			follow(picker, SCREENS[n]);
			assertTrue(picker.isFinishing());
		}
	}

	@Test
	public void backClosesThePicker() {
		FrameSelect picker = start(FrameSelect.class);
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
	}
}
