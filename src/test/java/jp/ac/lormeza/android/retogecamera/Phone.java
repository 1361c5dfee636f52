package jp.ac.lormeza.android.retogecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import jp.ac.lormeza.android.retogecamera.stubs.SceneCamera;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Does for the tests what the phone does: storage, the camera's scene, surfaces, touches. */
class Phone {
	static final int SCENE_WIDTH = 640;
	static final int SCENE_HEIGHT = 480;

	/** DCIM exists on mounted external storage, as on a phone. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
	}

	/** The camera's next shot: one colour above scene row split, another below it. */
	static void scene(int top, int bottom, int split) {
		Bitmap b = Bitmap.createBitmap(SCENE_WIDTH, SCENE_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setColor(top);
		c.drawRect(0, 0, SCENE_WIDTH, split, p);
		p.setColor(bottom);
		c.drawRect(0, split, SCENE_WIDTH, SCENE_HEIGHT, p);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		SceneCamera.setScene(out.toByteArray());
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static Activity follow(Activity from, Class<?> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The surface callbacks that a real screen fires when its SurfaceViews appear. */
	static void showSurfaces(Activity a) {
		eachSurfaceCallback(a, (sv, cb) -> {
			cb.surfaceCreated(sv.getHolder());
			cb.surfaceChanged(sv.getHolder(), PixelFormat.OPAQUE, sv.getWidth(), sv.getHeight());
		});
	}

	/** The surface callback that a real screen fires when it closes. */
	static void hideSurfaces(Activity a) {
		eachSurfaceCallback(a, (sv, cb) -> cb.surfaceDestroyed(sv.getHolder()));
	}

	private static void eachSurfaceCallback(Activity a, BiConsumer<SurfaceView, SurfaceHolder.Callback> fire) {
		for (SurfaceView sv : views(a.getWindow().getDecorView(), SurfaceView.class)) {
			for (SurfaceHolder.Callback cb : new ArrayList<>(((ShadowSurfaceView) shadowOf(sv)).getFakeSurfaceHolder().getCallbacks())) {
				fire.accept(sv, cb);
			}
		}
	}

	static <V extends View> List<V> views(View v, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Taps the shooting screen's button labelled 撮影. */
	static void shoot(Activity a) {
		for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
			if (b.getText().toString().equals("撮影")) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no shoot button");
	}

	/** Shoots on the screen without a frame, as the picker opens it. */
	static CameraShooting shootWithoutFrame() {
		CameraShooting cs = start(CameraShooting.class);
		showSurfaces(cs);
		shoot(cs);
		return cs;
	}

	/** A red over blue shot, shown in Picture. */
	static Picture shotInPicture() throws Exception {
		scene(Color.RED, Color.BLUE, SCENE_HEIGHT / 2);
		return (Picture) follow(shootWithoutFrame(), Picture.class);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** How many pixels of a row of a black over white shot are neither black nor white. */
	static int mixedColumns(Bitmap b, int row) {
		int mixed = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			if (!near(Color.BLACK, b.getPixel(x, row)) && !near(Color.WHITE, b.getPixel(x, row))) {
				mixed++;
			}
		}
		return mixed;
	}

	static File pic() {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/RetogeCamera/pic.jpeg");
	}

	static Bitmap savedPic() {
		Bitmap b = BitmapFactory.decodeFile(pic().getPath());
		assertNotNull("no pic.jpeg", b);
		return b;
	}

	static MotionEvent motion(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	static void touch(View v, int action, int x, int y) {
		v.dispatchTouchEvent(motion(action, x, y));
	}

	static void tap(View v, int x, int y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Whether two colours match within what JPEG leaves of them. */
	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	static void assertNear(String what, int expected, int actual) {
		if (!near(expected, actual)) {
			throw new AssertionError(what + ": expected " + Integer.toHexString(expected) + " but was " + Integer.toHexString(actual));
		}
	}
}
