/*
 * Drives each shooting screen with the scene camera and canvas surface shadows: start, show the
 * surfaces, shoot, then check the saved picture, the toast and the next activity. Frame tests work
 * out where the centred or bottom-aligned frame lands once its overlay is stretched over the shot,
 * and compare one pixel with the frame's own top-left pixel. Frame 2 adds stamps by tapping and
 * moves one by dragging; the stamps must appear both on the screen bitmap and in the saved shot.
 * Other tests cover keys, focus on touch, the menu, the back key, a folder that cannot be made and
 * a camera that fails to open.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import jp.ac.lormeza.android.retogecamera.stubs.CanvasSurfaceView;
import jp.ac.lormeza.android.retogecamera.stubs.SceneCamera;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3, 4, 5 and 7: the shooting screens. */
@RunWith(RobolectricTestRunner.class)
public class ShootingTest {
	/**
	 * Opaque magenta in ARGB; frame 2's stamps are expected to be drawn in this colour on the
	 * screen and in the saved shot.
	 */
	static final int STAMP = 0xFFFF00FF;

	@Before
	public void phone() {
		mountStorage();
		scene(Color.BLACK, Color.WHITE, SCENE_HEIGHT / 2);
	}

	@Test
	public void shootWithoutFrameSavesTheShotAndOpensPicture() throws Exception {
		CameraShooting cs = start(CameraShooting.class);
		assertEquals("SDカードが装着されているので、写真保存が可能です", ShadowToast.getTextOfLatestToast());
		showSurfaces(cs);
		assertTrue(shadowOf(cs.cm).isPreviewing());
		shoot(cs);
		// The saved width is the scene's height over 8 because the shot is turned 90 degrees and
		// shrunk by the default of 8.
		assertEquals(SCENE_HEIGHT / 8, savedPic().getWidth());
		assertTaken(cs);
		follow(cs, Picture.class);
		assertTrue(cs.isFinishing());
	}

	@Test
	public void eachFrameIsDrawnOverTheSavedShot() throws Exception {
		for (boolean pixelArt : new boolean[] { true, false }) {
			prefs().edit().putBoolean("on_off", pixelArt).commit();
			for (int n : new int[] { 1, 3, 4, 5, 6, 7, 8, 9, 10, 11 }) {
				// Each round starts without the previous round's file, so savedPic cannot pass by
				// reading an older shot.
				pic().delete();
				FrameSelect picker = start(FrameSelect.class);
				picker.findViewById(R.id.class.getField("camera_frame" + n).getInt(null)).performClick();
				Activity shooting = follow(picker, FrameSelectTest.SCREENS[n]);
				showSurfaces(shooting);
				shoot(shooting);
				// The frame is centred, its top at the overlay's height / the frame's height, and the
				// overlay is stretched to the shot's width and its height + 60.
				Bitmap frame = frame(n);
				View overlay = overlay(shooting);
				Bitmap b = savedPic();
				// Example with integer division: an overlay 800 tall and a frame 200 tall put the
				// frame's top at 800/200 = 4 and its centre at 4 + 100 = 104. On a shot 60 rows
				// tall that is 104 * 120 / 800 = 15.
				int y = (overlay.getHeight() / frame.getHeight() + frame.getHeight() / 2) * (b.getHeight() + 60) / overlay.getHeight();
				assertNear("frame " + n + ", pixel art " + pixelArt, frame.getPixel(0, 0), b.getPixel(b.getWidth() / 2, y));
				assertTaken(shooting);
				follow(shooting, Picture.class);
				assertTrue(shooting.isFinishing());
			}
		}
	}

	@Test
	public void frameTwoSavesTheStampsWhereTheyWereTappedAndDragged() throws Exception {
		CameraShootingFrame2 f2 = start(CameraShootingFrame2.class);
		showSurfaces(f2);
		tap(f2.msv, 60, 80);
		tap(f2.msv, 200, 80);
		touch(f2.msv, MotionEvent.ACTION_DOWN, 200, 80);
		touch(f2.msv, MotionEvent.ACTION_MOVE, 230, 120);
		touch(f2.msv, MotionEvent.ACTION_MOVE, 250, 160);
		touch(f2.msv, MotionEvent.ACTION_UP, 250, 160);
		// The drag starts on the second stamp at (200, 80), so it moves that stamp instead of
		// adding a third.
		assertEquals(2, f2.msv.images.size());
		Bitmap screen = ((CanvasSurfaceView) Shadow.extract(f2.msv)).getScreen();
		assertNear("dragged stamp on screen", STAMP, screen.getPixel(250, 160));
		assertFalse("stamp left on screen where the drag began", near(STAMP, screen.getPixel(200, 80)));
		shoot(f2);

		Bitmap b = savedPic();
		assertNear("tapped stamp", STAMP, onShot(b, f2.msv, 60, 80));
		assertNear("dragged stamp", STAMP, onShot(b, f2.msv, 250, 160));
		assertFalse("stamp left where the drag began", near(STAMP, onShot(b, f2.msv, 200, 80)));
		// Frame 2 sits at the bottom centre of its overlay, stretched over the whole shot.
		Bitmap frame = frame(2);
		View overlay = overlay(f2);
		// Example: an overlay 800 tall and a frame 200 tall put the frame's centre at 800 - 100 =
		// 700. On a shot 60 rows tall that is 700 * 60 / 800 = 52, truncated from 52.5.
		int y = (overlay.getHeight() - frame.getHeight() / 2) * b.getHeight() / overlay.getHeight();
		assertNear("frame 2", frame.getPixel(0, 0), b.getPixel(b.getWidth() / 2, y));
		follow(f2, Picture.class);
	}

	@Test
	public void shootingScreensSwallowCameraAndVolumeKeysFocusOnTouchAndOpenSetUpAndFrameSelect() throws Exception {
		for (Class<?> screen : FrameSelectTest.SCREENS) {
			Activity a = start(screen.asSubclass(Activity.class));
			showSurfaces(a);
			// The menu opens SetUp each time it is asked for.
			for (int i = 0; i < 2; i++) {
				a.openOptionsMenu();
				assertEquals(SetUp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			}
			// Frame 2 is checked only for the menu; the key, focus and back checks below skip it.
			if (screen == CameraShootingFrame2.class) {
				continue;
			}
			for (int key : new int[] { KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
				assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			}
			// With fixed focus, a touch must not ask for autofocus; after the mode is set to auto,
			// the same touch must ask for it.
			Camera cm = ReflectionHelpers.getField(a, "cm");
			Camera.Parameters p = cm.getParameters();
			p.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			cm.setParameters(p);
			a.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, 100, 100));
			assertFalse(shadowOf(cm).hasRequestedAutoFocus());
			p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			cm.setParameters(p);
			a.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, 100, 100));
			assertTrue(shadowOf(cm).hasRequestedAutoFocus());
			assertFalse(a.isFinishing());
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			follow(a, FrameSelect.class);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void aShotThatCannotBeWrittenIsReported() throws Exception {
		// Mounted storage without DCIM, where the shot's folder can't be made.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM").delete());
		for (boolean pixelArt : new boolean[] { true, false }) {
			prefs().edit().putBoolean("on_off", pixelArt).commit();
			for (Class<?> screen : new Class<?>[] { CameraShooting.class, CameraShootingFrame1.class, CameraShootingFrame2.class }) {
				Activity a = start(screen.asSubclass(Activity.class));
				showSurfaces(a);
				shoot(a);
				assertEquals("写真を保存できませんでした。", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void aCameraHeldByAnotherAppIsReportedAndItsScreenCloses() {
		// held is static in SceneCamera, so the finally resets it; otherwise later tests in the
		// same run would find that the camera cannot be opened.
		SceneCamera.setHeld(true);
		try {
			for (Class<?> screen : FrameSelectTest.SCREENS) {
				Activity a = start(screen.asSubclass(Activity.class));
				showSurfaces(a);
				assertTrue(ShadowToast.showedToast("カメラを起動できませんでした"));
				assertTrue(a.isFinishing());
				hideSurfaces(a);
			}
		} finally {
			SceneCamera.setHeld(false);
		}
	}

	/** The shot was announced and the preview runs again. */
	static void assertTaken(Activity a) {
		assertEquals("写真を撮影しました。", ShadowToast.getTextOfLatestToast());
		// SceneCamera stops the preview before handing over the JPEG, so a running preview here
		// means the screen restarted it after the shot.
		assertTrue(shadowOf((Camera) ReflectionHelpers.getField(a, "cm")).isPreviewing());
	}

	static Bitmap frame(int n) throws Exception {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.class.getField("frame" + n).getInt(null));
	}

	/** The overlay is the view added over the screen's layout. */
	static View overlay(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		// The last child of the content view is taken, so the overlay must have been added after
		// the screen's own layout.
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** The pixel of the shot under point (x, y) of a view stretched over it. */
	static int onShot(Bitmap b, View v, int x, int y) {
		// Example: a view 480 wide over a shot 60 wide maps x = 250 to 250 * 60 / 480 = 31.
		return b.getPixel(x * b.getWidth() / v.getWidth(), y * b.getHeight() / v.getHeight());
	}
}
