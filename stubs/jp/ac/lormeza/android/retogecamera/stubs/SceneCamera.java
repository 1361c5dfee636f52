// Stand-in for the phone's camera (a device): a Robolectric shadow of android.hardware.Camera
// that hands takePicture's JPEG callback the JPEG of the scene that the run set, in place of
// Robolectric's empty byte array, stopping the preview first as a camera does. A run can also
// have the camera held by another app, when open() fails as a phone's does. Everything else is
// Robolectric's ShadowCamera.
package jp.ac.lormeza.android.retogecamera.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
	private static byte[] scene = new byte[0];
	private static boolean held;

	@RealObject
	private Camera camera;

	/** The JPEG that the next shot hands over. */
	public static void setScene(byte[] jpeg) {
		scene = jpeg;
	}

	/** Whether another app holds the camera, so that open() fails. */
	public static void setHeld(boolean heldElsewhere) {
		held = heldElsewhere;
	}

	@Implementation
	protected static Camera open() {
		if (held) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open();
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		camera.stopPreview();
		if (jpeg != null) {
			jpeg.onPictureTaken(scene, camera);
		}
	}
}
