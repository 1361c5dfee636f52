/*
 * Starts Title and checks the colour of the top-left pixel of its image. The main looper is then
 * advanced in steps to show that FrameSelect opens at three seconds and not earlier. A second test
 * finishes and destroys the title before the delay runs out and checks that no activity is started
 * afterwards.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1, and the start: the launcher shows the title, then opens the frame picker. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void titleShowsItsImageThenOpensFrameSelectAfterThreeSeconds() throws Exception {
		Title title = start(Title.class);
		ViewGroup content = title.findViewById(android.R.id.content);
		ImageView iv = (ImageView) content.getChildAt(0);
		assertNear("title image", 0xFF203060, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0));

		// Nothing may start by 2900 ms. The next 100 ms reach 3000 ms, when FrameSelect must
		// start, which pins the delay to three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(title).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		FrameSelect picker = (FrameSelect) follow(title, FrameSelect.class);
		assertTrue(title.isFinishing());
		assertNotNull(picker.findViewById(R.id.camera_frame0));
	}

	@Test
	public void aSplashClosedBeforeThreeSecondsOpensNothing() {
		ActivityController<Title> title = Robolectric.buildActivity(Title.class).setup();
		title.get().finish();
		// The title is finished and destroyed before the looper reaches three seconds. No activity
		// started afterwards means the delayed launch does not fire for a closed title.
		title.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(title.get()).getNextStartedActivity());
	}
}
