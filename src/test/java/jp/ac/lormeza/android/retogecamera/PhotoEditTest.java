/*
 * Drives a red-over-blue shot through Picture into PhotoEdit, taps two stamps, saves, and checks
 * both the written file and the next Picture screen; a second test makes the write fail and
 * expects the error toast.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static jp.ac.lormeza.android.retogecamera.ShootingTest.STAMP;
import static jp.ac.lormeza.android.retogecamera.ShootingTest.onShot;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: stamps are added to the picture and written back to it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {
	@Test
	public void stampsTappedOnThePictureAreWrittenBackAndShown() throws Exception {
		mountStorage();
		Picture picture = shotInPicture();
		picture.findViewById(R.id.button2).performClick();
		PhotoEdit edit = (PhotoEdit) follow(picture, PhotoEdit.class);
		assertTrue(picture.isFinishing());

		// Robolectric fires no surface callbacks by itself, so the stamp layer's callbacks are
		// fired before tapping.
		showSurfaces(edit);
		tap(edit.msv, 60, 100);
		tap(edit.msv, 250, 300);
		// The first Button found in the window is PhotoEdit's save button.
		views(edit.getWindow().getDecorView(), Button.class).get(0).performClick();

		Bitmap b = savedPic();
		// onShot maps a tap point on the layer to the matching pixel of a picture; the point
		// (160,200) between the two taps must stay unstamped.
		assertNear("first stamp", STAMP, onShot(b, edit.msv, 60, 100));
		assertNear("second stamp", STAMP, onShot(b, edit.msv, 250, 300));
		assertFalse(near(STAMP, onShot(b, edit.msv, 160, 200)));
		Picture shown = (Picture) follow(edit, Picture.class);
		assertTrue(edit.isFinishing());
		Bitmap onScreen = PictureTest.shown(shown);
		assertNear("stamp in Picture", STAMP, onShot(onScreen, edit.msv, 250, 300));
	}

	@Test
	public void anEditThatCannotBeWrittenBackIsReported() throws Exception {
		mountStorage();
		Picture picture = shotInPicture();
		picture.findViewById(R.id.button2).performClick();
		PhotoEdit edit = (PhotoEdit) follow(picture, PhotoEdit.class);
		showSurfaces(edit);
		// The working folder is gone, so pic.jpeg can't be written back.
		assertTrue(pic().delete() && pic().getParentFile().delete());
		views(edit.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertEquals("写真を保存できませんでした。", ShadowToast.getTextOfLatestToast());
	}
}
