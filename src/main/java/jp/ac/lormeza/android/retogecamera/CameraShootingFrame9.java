/*
 * Shows a full-screen camera preview with a frame image drawn over it, and on a button press takes
 * a JPEG and passes it to a processing callback chosen from a saved preference. onCreate builds
 * the preview surface, the shutter button and a transparent overlay, and registers a surface
 * callback. The camera exists only between surfaceCreated and surfaceDestroyed, and the preview
 * starts in surfaceChanged. The overlay keeps a drawing cache so the processing callback can read
 * its pixels and merge them into the saved picture. After a shot the screen opens Picture and
 * finishes, while Back returns to FrameSelect instead.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * カメラを起動し、フレームを重ねた状態で写真を撮影します．
 */
public class CameraShootingFrame9 extends Activity {
	OverLayView9 overlay9;
	SurfaceHolder sh;
	SurfaceView sv;
	Camera cm;
	Button bt;
	Context context;
	Boolean bool = true;
	SharedPreferences sp;
	/**
	 * Frame image decoded by OverLayView9's constructor and drawn by its onDraw; it is held on the
	 * activity, so each new overlay replaces it.
	 */
	Bitmap bitmap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		// フルスクリーンモード設定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Viewの作成・設定
		sv = new SurfaceView(this);
		sh = sv.getHolder();
		// Weight 1.0 lets the preview take all the height left after the button, which is added
		// below it.
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		// ボタンの作成
		bt = new Button(this);
		bt.setText("撮影");
		// callbackを登録
		sh.addCallback(new SampleSurfaceHolderCallback());
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// プッシュ型バッファ指定
		// Viewの登録
		ll.addView(sv);
		ll.addView(bt);
		// Added with addContentView rather than into ll, so the overlay covers the whole window,
		// preview and button alike, and is drawn on top of them.
		overlay9 = new OverLayView9(this);
		addContentView(overlay9, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// 撮影ボタンのクリックリスナー登録
		bt.setOnClickListener(new SampleClickListener());
		// SDカードが装着されているかどうかチェック
		String status = Environment.getExternalStorageState();
		// The storage state only chooses a toast; shooting is allowed in every state, and any
		// state not listed falls to the last branch.
		if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SDカードが装着されているので、写真保存が可能です",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Toast.makeText(this, "SDカードが装着されていますが、読み取り専用・書き込み不可です",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Toast.makeText(this, "SDカードが装着されていません。写真を撮影しても保存できません",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Toast.makeText(this,
					"SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Toast.makeText(this, "SDカードのアンマウントをする前に、取り外しました",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Toast.makeText(this, "SDカードのチェック中です", Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Toast.makeText(this,
					"SDカードは装着されていますが、ブランクであるか、または" +
					"サポートされていないファイルシステムを利用しています",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Toast.makeText(this,
					"SDカードは装着されていますが、何らかの原因で写真を保存することができません",
					Toast.LENGTH_LONG).show();
		} else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Toast.makeText(this,
					"SDカードは装着されていますが、何らかの原因で写真を保存することができません",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "その他の要因で利用不可能です", Toast.LENGTH_LONG)
					.show();
		}

	}

	public class OverLayView9 extends View {
		public OverLayView9(Context context) {
			super(context);
			// The drawing cache must stay enabled, because ColorPictureCallback reads this view
			// through getDrawingCache when it merges the frame into the photo.
			setDrawingCacheEnabled(true);
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.frame9);
			setFocusable(true);
		}

		// オーバーレイで表示するものを描く
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawColor(Color.TRANSPARENT);
			// Centred horizontally; the top is the view height divided by the bitmap height in
			// integer division, so a 1200-pixel view with an 800-pixel frame gives y = 1, and a
			// frame taller than the view gives 0.
			canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
					getHeight() / bitmap.getHeight(), null);
		}

	}

	// タッチするとオートフォーカス
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press starts focusing, so moving a finger does not restart it, and fixed-focus
		// cameras are skipped.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Camera.Parameters params = cm.getParameters();
			if (!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_FIXED)) {
				cm.autoFocus(mAutoFocusListener);
			}
		}
		return true;
	}

	/**
	 * autoFocus needs a callback, but the outcome is not used, and a shot can be taken whether or
	 * not focusing succeeded.
	 */
	private Camera.AutoFocusCallback mAutoFocusListener = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	// ハードウェアキーを押したときのイベント
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys, so the volume does not change.
		if ((keyCode == KeyEvent.KEYCODE_CAMERA)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// カメラ、音量キーを無効化します。
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 戻るボタンが押された時にフレーム選択画面に戻ります。
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is handled; returning true stops the default Back behaviour,
		// so the user is sent to FrameSelect explicitly and this screen is finished.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent act = new Intent(this, FrameSelect.class);
			act.setAction(Intent.ACTION_VIEW);
			startActivity(act);
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	// メニューキーで設定画面を開く
	@SuppressWarnings("static-access")
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Intent intent = new Intent(this, SetUp.class);
		startActivity(intent);
		// Returning false means no options menu is shown; opening the menu only launches SetUp.
		return false;
	}

	class SampleSurfaceHolderCallback implements SurfaceHolder.Callback {
		@SuppressWarnings("deprecation")
		public void surfaceCreated(SurfaceHolder holder) {
			// カメラインスタンス生成
			try {
				// Camera.open() opens the first back-facing camera; if it fails, cm can stay null,
				// the screen finishes, and the null check in surfaceDestroyed covers that case.
				cm = Camera.open();
				Camera.Parameters pr = cm.getParameters();
				cm.setParameters(pr);
			} catch (Exception e) {
				Toast.makeText(CameraShootingFrame9.this, "カメラを起動できませんでした", Toast.LENGTH_LONG).show();
				finish();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			try {
				// プレビュー設定変更
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int d = 0;
				Display dp = wm.getDefaultDisplay();
				int rt = dp.getRotation();
				// The mapping is fixed: the preview turns 90 degrees in the upright ROTATION_0,
				// not at all in ROTATION_90, and 270 or 180 degrees for the other two.
				switch (rt) {
				case Surface.ROTATION_0: // 正面
					d = 90;
					break;
				case Surface.ROTATION_90: // 時計周りに90度回転
					d = 0;
					break;
				case Surface.ROTATION_180: // 時計周りに180度回転
					d = 270;
					break;
				case Surface.ROTATION_270: // 時計周りに270度回転
					d = 180;
					break;
				}
				cm.setDisplayOrientation(d);
				// プレビューを行うSurfaceを設定
				cm.setPreviewDisplay(sv.getHolder());
				// プレビューに関する設定
				Camera.Parameters pr = cm.getParameters();
				cm.setParameters(pr);
				// プレビュースタート
				cm.startPreview();
			} catch (Exception e) {
				// On failure the screen stays open without a preview; unlike surfaceCreated, this
				// path does not finish.
				Toast.makeText(CameraShootingFrame9.this, "プレビューを開始できませんでした", Toast.LENGTH_LONG).show();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (cm == null) {
				return;
			}
			// プレビュー停止
			cm.stopPreview();
			// After release, cm still refers to the released camera, so no further call on it is
			// valid until the next surfaceCreated.
			cm.release();// カメラ機能の開放
		}
	}

	class SampleClickListener implements View.OnClickListener {
		/**
		 * Disabling the button first stops a second tap from calling takePicture while a capture
		 * is running; it is never re-enabled, because the screen finishes after the shot.
		 */
		public void onClick(View v) {
			// ボタンの操作を無効にする
			bt.setEnabled(false);
			// 写真撮影
			cm.takePicture(null, null, new JpegPictureCallback());
		}

		private class JpegPictureCallback implements Camera.PictureCallback {
			/**
			 * on_off defaults to true, which picks ColorPictureCallback, and false picks
			 * NormalPictureCallback; each is given this overlay so it can merge the frame, and
			 * this activity as context for its toasts. Processing runs synchronously here, so
			 * Picture opens only after it returns.
			 */
			public void onPictureTaken(byte[] data, Camera c) {
				// 保存されている値を取得．無ければデフォルトとしてtrueを
				boolean on_off = sp.getBoolean("on_off", true);
				if (on_off == false) {
					NormalPictureCallback normalpicturecallback = new NormalPictureCallback(
							sp, overlay9);
					normalpicturecallback.context = CameraShootingFrame9.this;
					normalpicturecallback.onPictureTaken(data, cm);
				} else {
					// カラー
					ColorPictureCallback colorpicturecallback = new ColorPictureCallback(
							sp, overlay9);
					colorpicturecallback.context = CameraShootingFrame9.this;
					colorpicturecallback.onPictureTaken(data, cm);
				}
				// 撮影した写真の表示画面へ移る
				Intent act = new Intent(CameraShootingFrame9.this,
						Picture.class);
				act.setAction(Intent.ACTION_VIEW);
				startActivity(act);
				// Finishing tears down the surface, and surfaceDestroyed then stops the preview
				// and releases the camera.
				finish();
			}
		}
	}

}
