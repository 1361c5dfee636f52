/*
 * Starts RetogeCamera and checks that its content view's first child is a FrameLayout. It also
 * fills a fresh MenuBuilder as the window would and checks the settings item's title.
 */
package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.start;
import static org.junit.Assert.*;

import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: RetogeCamera opens its layout and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class RetogeCameraTest {
	@Test
	public void opensItsLayoutAndMenu() {
		RetogeCamera rc = start(RetogeCamera.class);
		ViewGroup content = rc.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
		// What the window does when the menu opens.
		MenuBuilder menu = new MenuBuilder(rc);
		// findItem returns null if the created menu has no R.id.menu_settings, so the title check
		// below would then fail with a NullPointerException.
		assertTrue(rc.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		MenuItem item = menu.findItem(R.id.menu_settings);
		assertEquals("設定", item.getTitle().toString());
	}
}
