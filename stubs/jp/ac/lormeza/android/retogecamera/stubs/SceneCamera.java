// Stand-in for the phone's camera (a device): a Robolectric shadow of android.hardware.Camera
// that hands takePicture's JPEG callback the JPEG of the scene that the run set, in place of
// Robolectric's empty byte array. Everything else is Robolectric's ShadowCamera.
package jp.ac.lormeza.android.retogecamera.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
	private static byte[] scene = new byte[0];

	@RealObject
	private Camera camera;

	/** The JPEG that the next shot hands over. */
	public static void setScene(byte[] jpeg) {
		scene = jpeg;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(scene, camera);
		}
	}
}
