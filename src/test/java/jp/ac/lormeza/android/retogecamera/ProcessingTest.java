package jp.ac.lormeza.android.retogecamera;

import static jp.ac.lormeza.android.retogecamera.Phone.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the shot as pixel art or kept plain, in colour or grey, turned 90 degrees. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingTest {
	@Before
	public void phone() {
		mountStorage();
		// Black over white: turned 90 degrees, black is on the right and white on the left.
		scene(Color.BLACK, Color.WHITE, SCENE_HEIGHT / 2);
	}

	static Bitmap shot(boolean pixelArt, String color) {
		prefs().edit().putBoolean("on_off", pixelArt).putString("color", color).commit();
		shootWithoutFrame();
		Bitmap b = savedPic();
		assertEquals(SCENE_HEIGHT / 8, b.getWidth());
		assertEquals(SCENE_WIDTH / 8, b.getHeight());
		return b;
	}

	@Test
	public void pixelArtFillsEachTwelvePixelCellWithItsAverage() {
		Bitmap b = shot(true, "ノーマル");
		assertNear("right", Color.BLACK, b.getPixel(b.getWidth() - 1, 0));
		assertNear("left", Color.WHITE, b.getPixel(0, 0));
		// The 30th row of the decode is black over white inside the cell of columns 24 to 35.
		assertEquals(12, mixedColumns(b, 0));
		int cell = b.getPixel(30, 0);
		for (int x = 24; x < 36; x++) {
			for (int y = 0; y < 72; y++) {
				assertNear("cell at " + x + "," + y, cell, b.getPixel(x, y));
			}
		}
		// The 8 rows that make no whole cell keep their pixels.
		assertEquals(0, mixedColumns(b, 76));
	}

	@Test
	public void plainShotKeepsEveryPixel() {
		Bitmap b = shot(false, "ノーマル");
		assertNear("right", Color.BLACK, b.getPixel(b.getWidth() - 1, 0));
		assertNear("left", Color.WHITE, b.getPixel(0, 0));
		assertEquals(0, mixedColumns(b, 0));
	}

	@Test
	public void anyColourButNormalGivesGrey() {
		scene(Color.RED, Color.BLUE, SCENE_HEIGHT / 2);
		for (boolean pixelArt : new boolean[] { true, false }) {
			Bitmap b = shot(pixelArt, "白黒");
			// Grey is 0.3 red + 0.59 green + 0.11 blue.
			assertNear("red as grey", Color.rgb(76, 76, 76), b.getPixel(b.getWidth() - 1, 0));
			assertNear("blue as grey", Color.rgb(28, 28, 28), b.getPixel(0, 0));
		}
	}
}
