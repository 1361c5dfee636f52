/*
 * Shows a full-screen camera preview with the frame11 picture drawn over it and a shutter button
 * below. onCreate builds the layout and reports the storage state. The surface callback then opens
 * the camera, sets its orientation, starts the preview, and releases the camera when the surface
 * goes away. A tap asks for autofocus and the button takes a JPEG. The "on_off" preference picks
 * NormalPictureCallback or ColorPictureCallback to receive the bytes, and then the Picture screen
 * opens. Back returns to FrameSelect.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

// Frame11 外観部分
public class CameraShootingFrame11 extends Activity {
	SurfaceView sv;
	SurfaceHolder sh;
	/**
	 * Opened in surfaceCreated and released in surfaceDestroyed. onTouchEvent and the shutter
	 * click use it directly, so both need the surface to exist first.
	 */
	Camera cm;
	Button bt;
	OverLayView11 overlay11;
	SharedPreferences sp;
	Context context;
	Boolean bool = true;
	/**
	 * Set by the overlay's constructor and read by its onDraw.
	 */
	Bitmap bitmap;
	
	// 通常のオートフォーカス処理
	private Camera.AutoFocusCallback mAutoFocusListener = new Camera.AutoFocusCallback() {
	    // The focus result is ignored; a tap only starts a focus pass.
	    public void onAutoFocus(boolean success, Camera camera) {
	    }};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll);
		
		// The picture callback reads "on_off" from here at capture time, so a change made in SetUp
		// applies to the next shot.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		// フルスクリーン表示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sv = new SurfaceView(this);
		sh = sv.getHolder();
		// WRAP_CONTENT height with weight 1.0 gives the preview all the height the button leaves.
		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f));
		bt = new Button(this);
		bt.setText("撮影");
		sh.addCallback(new SampleSurfaceHolderCallback());
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		ll.addView(sv);
		ll.addView(bt);

		// Added with addContentView, not into ll, so the overlay covers both the preview and the
		// button.
		overlay11 = new OverLayView11(this);
		addContentView(overlay11,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		
		bt.setOnClickListener(new SampleClickListener());

		// SDカードのチェック
		String status = Environment.getExternalStorageState();
		// Only shows one long toast; nothing else reads status, so shooting goes ahead in any
		// state. Unlisted states fall to the last branch.
		if (status.equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードが装着されているので、写真保存が可能です", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードが装着されていますが、読み取り専用・書き込み不可です", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_REMOVED)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードが装着されていません。写真を撮影しても保存できません", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_SHARED)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_BAD_REMOVAL)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードのアンマウントをする前に、取り外しました", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_CHECKING)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードのチェック中です", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_NOFS)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードは装着されていますが、ブランクであるか、またはサポートされていないファイルシステムを利用しています", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_UNMOUNTABLE)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
		}else if (status.equalsIgnoreCase(android.os.Environment.MEDIA_UNMOUNTED)) {
			Toast.makeText(CameraShootingFrame11.this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(CameraShootingFrame11.this, "その他の要因で利用不可能です", Toast.LENGTH_LONG).show();
		}
		}
	
	// タッチパネルが押されたら、フォーカスをあわせる
	public boolean onTouchEvent(MotionEvent event)
	{
	     // Only a press starts focusing. Returning true consumes every touch event.
	     if(event.getAction()==MotionEvent.ACTION_DOWN)
	     {
		Camera.Parameters params = cm.getParameters();
		 // Cameras reporting "fixed" focus cannot autofocus, so the call is skipped for them.
		 if(!params.getFocusMode().equals("fixed")){
		  cm.autoFocus(mAutoFocusListener);
		 }
	     }
	     return true;
	}
	
	// カメラキーと音量キーを操作不可能にする
	  public boolean onKeyDown(int keyCode, KeyEvent msg) {
			if(keyCode==KeyEvent.KEYCODE_CAMERA||keyCode==KeyEvent.KEYCODE_VOLUME_UP||keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
				return true;
			}else{
				return super.onKeyDown(keyCode, msg);
			}
	  }
		
		// バックボタンが押されたら、キャンセルしたいのでフレーム選択画面へ
		public boolean dispatchKeyEvent(KeyEvent event) {
					// Back is caught here, before onKeyDown. Matching only ACTION_DOWN keeps the
					// key release from opening FrameSelect a second time.
					if(event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK)
					 {
					Intent intent = new Intent(this,FrameSelect.class);
					intent.setAction(Intent.ACTION_VIEW);
					this.startActivity(intent) ;
					this.finish() ;	
					return true;
					}else{
						return super.dispatchKeyEvent(event);
					}
			}
		
		// 設定用のメニュー
		public boolean onCreateOptionsMenu(Menu menu) {
		    super.onCreateOptionsMenu(menu);
		    Intent intent = new Intent(this , SetUp.class);
	        this.startActivity(intent);
			// Returning false means no menu is shown; the menu key only opens SetUp.
			return false;
		}
	
		// 標準のカメラを表示させる
		class SampleSurfaceHolderCallback implements Callback {
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					cm = Camera.open();
					Parameters pr = cm.getParameters();
					// Writes back the parameters just read, unchanged.
					cm.setParameters(pr);
				} catch (Exception e) {
					Toast.makeText(CameraShootingFrame11.this, "カメラを起動できませんでした", Toast.LENGTH_LONG).show();
					finish();
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				try {
					WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
					Display dp = wm.getDefaultDisplay();
					// Maps display rotation to preview degrees: upright ROTATION_0 gives 90,
					// ROTATION_90 gives 0, ROTATION_180 gives 270, ROTATION_270 gives 180.
					int rt = dp.getRotation();
					int d = 0;
					switch (rt) {
					case Surface.ROTATION_0:
						d = 90;
						break;
					case Surface.ROTATION_90:
						d = 0;
						break;
					case Surface.ROTATION_180:
						d = 270;
						break;
					case Surface.ROTATION_270:
						d = 180;
						break;
					}
					cm.setDisplayOrientation(d);
					cm.setPreviewDisplay(sv.getHolder());
					Parameters pr = cm.getParameters();
					cm.setParameters(pr);
					cm.startPreview();
				} catch (Exception e) {
					Toast.makeText(CameraShootingFrame11.this, "プレビューを開始できませんでした", Toast.LENGTH_LONG).show();
				}
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				// Covers a failed Camera.open in surfaceCreated.
				if (cm == null) {
					return;
				}
				cm.stopPreview();
				cm.release();
			}
		}
		
		//　センタリングされたフレームを描画
		public class OverLayView11 extends View {
			        public OverLayView11(Context context) {
			            super(context);
			            setDrawingCacheEnabled(true);
			    		// Writes the activity's bitmap field, which onDraw then reads.
			    		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame11);
			            setFocusable(true);
			                    }
			        
			        protected void onDraw(Canvas canvas) {
			            super.onDraw(canvas);
			            // Colour 0 is fully transparent, so the preview stays visible around the
			            // frame.
			            canvas.drawColor(0);
			            // x centres the frame: a 480-wide view and a 400-wide bitmap give 240 -
			            // 200 = 40. y is an integer quotient of the heights, so 800 / 600 gives 1.
			            canvas.drawBitmap(bitmap, (this.getWidth() / 2) - (bitmap.getWidth() / 2), 
			            		this.getHeight()/bitmap.getHeight(), null);
			        }
			    }
		
		// 撮影時の処理
		class SampleClickListener implements Button.OnClickListener
		{
			public void onClick(View v)
			{
				// Disabled so a second tap cannot call takePicture while this capture is pending.
				// It is not re-enabled, since the activity finishes after the shot.
				bt.setEnabled(false);
				cm.takePicture(null, null, new JpegPictureCallback());
			}
			private class JpegPictureCallback implements Camera.PictureCallback
			{
				public void onPictureTaken(byte[] data, Camera c)
				{  
					// 白黒チェック
					boolean on_off = sp.getBoolean("on_off", true);
					// The default true picks ColorPictureCallback when the key was never saved;
					// only an explicit false picks NormalPictureCallback.
					if(on_off == false){
							NormalPictureCallback normalpicturecallback = new NormalPictureCallback(sp,overlay11);
							normalpicturecallback.context = CameraShootingFrame11.this;
							// The handler gets the preferences, the overlay and this activity as
							// context, and runs synchronously on the JPEG bytes.
							normalpicturecallback.onPictureTaken(data, cm);
					}else{
							ColorPictureCallback colorpicturecallback = new ColorPictureCallback(sp,overlay11);
							colorpicturecallback.context = CameraShootingFrame11.this;
							colorpicturecallback.onPictureTaken(data, cm);
					}

					// 撮影後の画面へ
					Intent intent = new Intent(CameraShootingFrame11.this , Picture.class);
					intent.setAction(Intent.ACTION_VIEW);
			        // Reached only after the handler returns. finish removes this screen so Back
			        // from Picture does not return here.
			        startActivity(intent);
					finish();	

				}
			}
		}
	}
