// Stand-in for the phone's screen surface (a device): a Robolectric shadow of SurfaceView whose
// holder's lockCanvas returns a Canvas over a bitmap of the view's size, where Robolectric's
// returns null. Like a screen, the bitmap keeps what was last drawn on it. Callbacks, types and
// formats stay Robolectric's FakeSurfaceHolder.
package jp.ac.lormeza.android.retogecamera.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class CanvasSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;

	private final CanvasHolder holder = new CanvasHolder();
	private Bitmap screen;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** What the surface shows now. */
	public Bitmap getScreen() {
		return screen;
	}

	class CanvasHolder extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			if (screen == null) {
				screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return new Canvas(screen);
		}
	}
}
