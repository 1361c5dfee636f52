/*
 * Checks that Picture shows the working shot, shares it, leaves only after a confirmed answer, and
 * saves it to the gallery. Each test starts from a fresh red-over-blue shot made through the
 * frameless shooting screen. Pixels are compared with near, since each JPEG round trip shifts
 * colours slightly.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 12: Picture shows, shares, leaves and saves the shot. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
	Picture picture;

	@Before
	public void shot() throws Exception {
		mountStorage();
		picture = shotInPicture();
	}

	/**
	 * Reads the bitmap out of the R.id.image ImageView, which PhotoEditTest also uses.
	 */
	static Bitmap shown(Picture p) {
		return ((BitmapDrawable) ((ImageView) p.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheShot() {
		Bitmap saved = savedPic();
		Bitmap shown = shown(picture);
		// Sizes must match exactly, but pixels only within JPEG tolerance, at the top-left and
		// top-right corners.
		assertEquals(saved.getWidth(), shown.getWidth());
		assertEquals(saved.getHeight(), shown.getHeight());
		assertNear("right", saved.getPixel(saved.getWidth() - 1, 0), shown.getPixel(shown.getWidth() - 1, 0));
		assertNear("left", saved.getPixel(0, 0), shown.getPixel(0, 0));
	}

	@Test
	public void shareSendsTheWorkingPicture() {
		picture.findViewById(R.id.button1).performClick();
		Intent send = shadowOf(picture).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The shared stream must be the working pic.jpeg itself, and sharing must not delete it.
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(pic().getPath(), stream.getPath());
		assertTrue(pic().exists());
	}

	@Test
	public void backAsksAndOnlyYesReturnsToFrameSelect() throws Exception {
		// The back button and the Back key raise the same question; a negative answer leaves the
		// screen open with nothing started, and the key must be reported as handled.
		picture.findViewById(R.id.button3).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(picture.isFinishing());
		assertNull(shadowOf(picture).getNextStartedActivity());

		assertTrue(picture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(picture.isFinishing());
		picture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(AlertDialog.BUTTON_POSITIVE);
		follow(picture, FrameSelect.class);
		assertTrue(picture.isFinishing());

		// A second shot checks that the positive answer on button3 also reaches FrameSelect.
		picture = shotInPicture();
		picture.findViewById(R.id.button3).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		follow(picture, FrameSelect.class);
	}

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("まだ写真は保存されていません。フレーム選択画面に戻りますか？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling the main looper runs work posted by the click, so finishing and started
		// activities are visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void saveWritesTheShownPictureToTheGalleryAndRemovesTheWorkingFile() throws Exception {
		Bitmap shown = shown(picture);
		picture.findViewById(R.id.button4).performClick();

		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
		assertEquals(1, saved.length);
		// The name must be eight digits, an underscore and six digits, repeated back to back, then
		// .jpeg.
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\d{8}_\\d{6}\\.jpeg"));
		Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
		assertNear("right", shown.getPixel(shown.getWidth() - 1, 0), b.getPixel(b.getWidth() - 1, 0));
		assertFalse(pic().exists());

		// The first insert must register the saved file in external images, with its path in _data
		// and image/jpeg as its type.
		ShadowContentResolver.InsertStatement insert = shadowOf(picture.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		ContentValues values = insert.getContentValues();
		assertEquals(saved[0].getPath(), values.getAsString("_data"));
		assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
		follow(picture, FrameSelect.class);
		assertTrue(picture.isFinishing());
	}

	@Test
	public void aSaveThatFailsKeepsThePictureAndSaysSo() throws Exception {
		// A file named Camera stands where the gallery's folder would be.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").createNewFile());
		picture.findViewById(R.id.button4).performClick();
		// The failure is shown only as a toast: pic.jpeg remains, Picture does not finish and
		// starts nothing.
		assertEquals("写真を保存できませんでした。", ShadowToast.getTextOfLatestToast());
		assertTrue(pic().exists());
		assertFalse(picture.isFinishing());
		assertNull(shadowOf(picture).getNextStartedActivity());
	}
}
