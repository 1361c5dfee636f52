/*
 * Turns a captured JPEG into a mosaic, merges a frame overlay from the shooting screen on top, and
 * saves the result as a JPEG. Each overlay constructor stores the preferences, one overlay view
 * and a frame number, and onPictureTaken later switches on that number to pick which overlay field
 * to read. Processing runs in a fixed order: downsample on decode, average colours over square
 * cells (optionally to grey), rotate 90 degrees, draw the overlay's drawing cache, write the file,
 * then restart the preview. Settings come from the keys list2 (sample size), list1 (cell size) and
 * color.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Extends Activity, yet the shooting screens build it with new and call onPictureTaken themselves,
 * so no activity lifecycle runs for those instances.
 */
class ColorPictureCallback extends Activity {
	// The screen that took the shot; its caller sets it, and the toasts show on it.
	Context context;
	Bitmap bitmap;
	Canvas canvas;
	SharedPreferences sp;
	Camera cm;
	/**
	 * Only the overlay field that matches frame is set; the others stay null.
	 */
	CameraShootingFrame1.OverLayView1 overlay1;
	CameraShootingFrame3.OverLayView3 overlay3;
	CameraShootingFrame4.OverLayView4 overlay4;
	CameraShootingFrame5.OverLayView5 overlay5;
	CameraShootingFrame6.OverLayView6 overlay6;
	CameraShootingFrame7.OverLayView7 overlay7;
	CameraShootingFrame8.OverLayView8 overlay8;
	CameraShootingFrame9.OverLayView9 overlay9;
	CameraShootingFrame10.OverLayView10 overlay10;
	CameraShootingFrame11.OverLayView11 overlay11;
	/**
	 * Selects the overlay to merge: 1 and 3 to 11 match the overlay constructors, while 0, left by
	 * the Camera constructor, matches no case, so nothing is drawn.
	 */
	int frame;


	/**
	 * Leaves frame at 0; the camera stored here is not used, because onPictureTaken restarts the
	 * preview through its own camera argument.
	 */
	public ColorPictureCallback(SharedPreferences sp2, Camera cm2) {
		sp = sp2;
		cm = cm2;
	}

	/**
	 * Runs only if the system starts this as an activity; instances made with new get sp from
	 * their constructor.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame1.OverLayView1 overlay1) {
		sp = sp2;
		this.overlay1 = overlay1;
		frame = 1;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame3.OverLayView3 overlay3) {
		sp = sp2;
		this.overlay3 = overlay3;
		frame = 3;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame4.OverLayView4 overlay4) {
		sp = sp2;
		this.overlay4 = overlay4;
		frame = 4;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame5.OverLayView5 overlay5) {
		sp = sp2;
		this.overlay5 = overlay5;
		frame = 5;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame6.OverLayView6 overlay6) {
		sp = sp2;
		this.overlay6 = overlay6;
		frame = 6;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame7.OverLayView7 overlay7) {
		sp = sp2;
		this.overlay7 = overlay7;
		frame = 7;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame8.OverLayView8 overlay8) {
		sp = sp2;
		this.overlay8 = overlay8;
		frame = 8;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame9.OverLayView9 overlay9) {
		sp = sp2;
		this.overlay9 = overlay9;
		frame = 9;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame10.OverLayView10 overlay10) {
		sp = sp2;
		this.overlay10 = overlay10;
		frame = 10;
	}

	public ColorPictureCallback(SharedPreferences sp2, CameraShootingFrame11.OverLayView11 overlay11) {
		sp = sp2;
		this.overlay11 = overlay11;
		frame = 11;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The default of 8 decodes at one eighth of each side, so a 3264x2448 shot becomes
		// 408x306, which keeps the per-pixel loops below small; the stored string must parse as an
		// integer.
		options.inSampleSize = Integer.parseInt(sp.getString("list2", "8"));
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		Log.d("CameraSample", "onPictureTaken");
		// 新しい画像を作成
		Bitmap b = bitmap.copy(Bitmap.Config.ARGB_4444, true);
		Log.d("CameraSample",
				String.format("width:%d, height:%d", b.getWidth(),
						b.getHeight()));
		long start = System.currentTimeMillis();
		// 設定値からセルの大きさを決定，デフォルト12をセット
		int num_pixel = Integer.parseInt(sp.getString("list1", "12"));
		// 元画像のwidth，heightを取得
		int originalWidth = b.getWidth();
		int originalHeight = b.getHeight();
		// Integer division drops partial cells: with width 408 and cell 12, 34 cells cover all
		// columns, but height 306 gives 25 cells over 300 rows, leaving the bottom 6 rows
		// unchanged. A cell size of 0 throws ArithmeticException here, outside the try.
		int width = originalWidth / num_pixel;
		int height = originalHeight / num_pixel;
		int amount = num_pixel * num_pixel;
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int rr = 0;
				int gg = 0;
				int bb = 0;
				int moveX = i * num_pixel;
				int moveY = j * num_pixel;
				// セル内の平均色を求める
				for (int k = 0; k < num_pixel; k++) {
					for (int l = 0; l < num_pixel; l++) {
						int dotColor = b.getPixel(moveX + k, moveY + l);
						rr += Color.red(dotColor);
						gg += Color.green(dotColor);
						bb += Color.blue(dotColor);
					}
				}
				// Dividing each sum by amount (144 for 12x12 cells) gives the channel average,
				// rounded down.
				rr /= amount;
				gg /= amount;
				bb /= amount;
				for (int k = 0; k < num_pixel; k++) {
					for (int l = 0; l < num_pixel; l++) {
						// どのテーマかをシャードPref.から取得(ノーマルor白黒)
						String param_list_color = sp.getString("color", "ノーマル");
						if (param_list_color.equals("ノーマル")) {
							b.setPixel(moveX + k, moveY + l, Color.rgb(rr, gg, bb));
						} else {
							// 白黒
							int contrast = (int) (rr * 0.3 + gg * 0.59 + bb * 0.11);
							b.setPixel(moveX + k, moveY + l, Color.rgb(contrast, contrast, contrast));
						}
					}
				}
			}
		}
		long end = System.currentTimeMillis();
		Log.d("CameraSample", "original time: " + (end - start) + "ms.");
		try {
			// w and h come from bitmap, which has the same size as its copy b.
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// 画像の回転
			matrix.setRotate(90); // 画像を90度回転
			// Rotating swaps the sides, so a 408x306 mosaic becomes 306x408; the 90-degree turn is
			// the same however the phone was held.
			Bitmap offBitmap = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
			// overlayで重ねたものをまとめて保存
			Canvas offScreen = new Canvas(offBitmap);
			Bitmap lyBmp;
			// Each case stretches the chosen overlay's whole drawing cache to the photo's width
			// and to its height plus 60, so the lowest 60 scaled pixels of the overlay fall
			// outside the canvas.
			switch(frame){
			case 1:
				lyBmp = overlay1.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 3:
				lyBmp = overlay3.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 4:
				lyBmp = overlay4.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 5:
				lyBmp = overlay5.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 6:
				lyBmp = overlay6.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 7:
				lyBmp = overlay7.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 8:
				lyBmp = overlay8.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 9:
				lyBmp = overlay9.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 10:
				lyBmp = overlay10.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			case 11:
				lyBmp = overlay11.getDrawingCache();
				offScreen.drawBitmap(lyBmp, // 描画するビットマップ
						new Rect(0, 0, lyBmp.getWidth(), lyBmp.getHeight()), // ソース画像の指定領域
						new Rect(0, 0, offBitmap.getWidth(), // 出力先矩形
								offBitmap.getHeight() + 60), null);
				break;
			}

			// ファイル保存
			File dir = new File(Environment.getExternalStorageDirectory(),
					"/DCIM/RetogeCamera/");
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The name is fixed, so each shot overwrites the previous pic.jpeg.
			File f = new File(dir, "pic.jpeg");
			FileOutputStream fos = new FileOutputStream(f);
			offBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			Toast.makeText(context, "写真を撮影しました。",
					Toast.LENGTH_SHORT).show();
			fos.close();
			// Restarts the preview, which stops once a picture is taken; the shooting screen
			// finishes right after this method returns.
			camera.startPreview();
		} catch (Exception e) {
			// Any failure in rotating, merging or saving ends here with a toast, and the preview
			// is then not restarted.
			Toast.makeText(context, "写真を保存できませんでした。",
					Toast.LENGTH_SHORT).show();
		}
	}
}
