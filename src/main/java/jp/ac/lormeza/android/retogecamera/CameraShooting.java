/*
 * Runs a full-screen camera screen: a preview surface above a shoot button, with touch to focus.
 * The Camera in cm is shared across the callbacks. surfaceCreated opens it, surfaceChanged sets
 * its orientation and starts the preview, and surfaceDestroyed stops and releases it; the touch
 * handler and the shoot button use it in between. A shot hands the JPEG bytes to
 * NormalPictureCallback or ColorPictureCallback, chosen by the "on_off" preference, and then
 * Picture starts and this activity finishes. Back opens FrameSelect, and the menu key opens SetUp.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 撮影用のクラス
 *
 */
public class CameraShooting extends Activity {
Button bt;//撮影ボタン
Context context;
Camera cm;//カメラを使う為のオブジェクト
Boolean bool=true;
SurfaceView sv;
SurfaceHolder sh;
Bitmap bitmap;
SharedPreferences sp;
OverLayView overlay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content set here is replaced by setContentView(ll) below, so only the views built in
        // code appear on screen.
        setContentView(R.layout.camera_shooting);


        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        setContentView(ll);

    	//SharedPreferenceの呼び出し
    	sp=PreferenceManager.getDefaultSharedPreferences(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//FullScreen

        //ここからSurfaceView
        sv=new SurfaceView(this);
        sh = sv.getHolder();//SurfaceHolderオブジェクト取得

        //サーフェスビューのサイズを設定
        sv.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        //ここまでSurfaceView
        //ここからButton
        bt=new Button(this);
        bt.setText("撮影");
        //ここまでButton

        sh.addCallback(new SampleSurfaceHolderCallback());//SurfaceHolderのコールバック登録
        // Camera preview on older Android releases needs the push-buffer surface type; later
        // releases set it on their own.
        sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The surface is added first, so it sits above the button. Its layout weight of 1 lets it
        // take all the height the button leaves.
        ll.addView(sv);
        ll.addView(bt);

        bt.setOnClickListener(new SampleClickListener());//ボタンの処理

        //SDカードに書き込めるか検査している
        String state = Environment.getExternalStorageState();
        // The storage check runs once, only shows a toast and never blocks shooting. The first
        // matching state wins, and states are compared ignoring case.
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "SDカードが装着されているので、写真保存が可能です", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Toast.makeText(this, "SDカードが装着されていますが、読み取り専用・書き込み不可です", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
            Toast.makeText(this, "SDカードが装着されていません。写真を撮影しても保存できません", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
            Toast.makeText(this, "SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
            Toast.makeText(this, "SDカードのアンマウントをする前に、取り外しました", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
            Toast.makeText(this, "SDカードのチェック中です", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
            Toast.makeText(this, "SDカードは装着されていますが、ブランクであるか、またはサポートされていないファイルシステムを利用しています", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
            Toast.makeText(this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
            Toast.makeText(this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "その他の要因で利用不可能です", Toast.LENGTH_LONG).show();
        }
    }




    //画面のフォーカス設定
    private Camera.AutoFocusCallback mAutoFocusListener = new Camera.AutoFocusCallback() {
    	// The focus result is ignored; this listener only gives autoFocus a callback to report to.
    	public void onAutoFocus(boolean success, Camera camera) {
    		}
        };
    //画面フォーカスの実装
    @Override
      public boolean onTouchEvent(MotionEvent event) {
      // Only the press starts a focus pass, and returning true consumes every touch event.
      // Fixed-focus mode is skipped because it cannot focus.
      if(event.getAction()==MotionEvent.ACTION_DOWN){
        // パラメータの取得
        Camera.Parameters params = cm.getParameters();
        // 現在のフォーカスモードの取得
        if(!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_FIXED)){
          cm.autoFocus(mAutoFocusListener);
        }
      }
    return true;
      }


    /**
     * カメラの呼び出し設定
     *
     */
    class SampleSurfaceHolderCallback implements SurfaceHolder.Callback
    {

    /**
    * サーフェスが生成されたときに呼ばれる
    */
    public void surfaceCreated(SurfaceHolder holder) {
         try {
             // Camera.open() without an id opens the first back-facing camera. An exception here
             // or in the parameter round-trip shows a toast and finishes the activity.
             cm = Camera.open();//カメラ呼び出し
             Camera.Parameters pr=cm.getParameters();//カメラパラメータ呼び出し
             cm.setParameters(pr);//カメラパラメータ設定
         } catch (Exception e) {
             Toast.makeText(CameraShooting.this, "カメラを起動できませんでした", Toast.LENGTH_LONG).show();
             finish();
         }

         }

    /**
    * サーフェスが変化したときに呼ばれる
    */
    @Override
    public void surfaceChanged(SurfaceHolder   holder, int format, int width, int height) {
    try{
        WindowManager wm = (WindowManager)getSystemService(android.content.Context.WINDOW_SERVICE);
        Display dp=wm.getDefaultDisplay();
        int rt=dp.getRotation();
        // The preview angle is 90 minus the screen rotation, wrapped into 0–359. Rotation 0 gives
        // 90, and rotation 180 gives 90 − 180 = −90, i.e. 270; if no case matches, d stays 0.
        int d=0;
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
        cm.setDisplayOrientation(d);//カメラの向き設定
        // The preview display has to be attached before startPreview is called.
        cm.setPreviewDisplay(sv.getHolder());//サーフェスビュー表示

        Camera.Parameters pr = cm.getParameters();
        cm.setParameters(pr);//カメラパラメータ設定



        cm.startPreview();//プレビュー開始
    }catch(Exception e){
        // A failure here only shows a toast; the activity stays open without a preview.
        Toast.makeText(CameraShooting.this, "プレビューを開始できませんでした", Toast.LENGTH_LONG).show();
    }

    }

    /**
    * サーフェスが破棄されたときに呼ばれる
    */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// cm is still null if Camera.open never assigned it, so there is nothing to stop or
    	// release.
    	if (cm == null) {
    		return;
    	}
    	cm.stopPreview();//プレビュー停止
    	cm.release();//カメラのリリース
        }
        }

    /**
     * 撮影ボタンの処理
     *
     */
     class SampleClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
    // Disabling the button keeps a second tap from starting another capture while one is running.
    // It is not re-enabled, because the activity finishes once the JPEG arrives. takePicture gets
    // no shutter or raw callback, only the JPEG one.
    bt.setEnabled(false);

    //写真を撮影する
    cm.takePicture(null,null, new JpegPictureCallback());
    }

    //写真を撮影後、次の画面に移動
    public class JpegPictureCallback implements  Camera.PictureCallback  {
    public void onPictureTaken(byte[] data, Camera c) {
        // "on_off" defaults to true, so ColorPictureCallback handles the photo unless the setting
        // has been turned off.
        boolean on_off = sp.getBoolean("on_off", true);
	    if(on_off==false){
	    	NormalPictureCallback normalpicturecallback = new NormalPictureCallback(sp);
	    	// context is set as a field after construction and before onPictureTaken. That call
	    	// receives the activity's cm rather than the camera passed in as c.
	    	normalpicturecallback.context = CameraShooting.this;
	    	normalpicturecallback.onPictureTaken(data,cm);

	    }else{
	    ColorPictureCallback colorpicturecallback = new ColorPictureCallback(sp,cm);
	    colorpicturecallback.context = CameraShooting.this;
	    colorpicturecallback.onPictureTaken(data,cm);
	    }


    //インテント宣言
    Intent intent=new Intent(CameraShooting.this,Picture.class);
    //アクションを設定
    intent.setAction(Intent.ACTION_VIEW);
    // Finishing after starting Picture drops this screen from the back stack, so going back from
    // Picture does not return here.
    startActivity(intent);
	finish();//この画面を終了
				}
			}
		}


    //カメラキー・音量キーを無効にする
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Camera and volume keys are consumed, so they do nothing on this screen; every other key
      // gets the default handling.
      if ((keyCode == KeyEvent.KEYCODE_CAMERA)
        || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
        return true;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    }

    //戻るボタンの処理
	@Override
	   public boolean dispatchKeyEvent(KeyEvent event)
	   {
		// Only the Back key-down is intercepted. Returning true stops the default Back action, and
		// FrameSelect opens in its place.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent t = new Intent(this, FrameSelect.class);
			t.setAction(Intent.ACTION_VIEW);
			startActivity(t);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	   }
    //メニュー表示時に設定画面を開く
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
	    	// Each time the menu is prepared, this launches SetUp. Returning false keeps the
	    	// options menu itself from being shown.
	    	Intent i=new Intent(this,SetUp.class);
			startActivity(i);
			return false;



    };
}
