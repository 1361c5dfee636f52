/*
 * Shows a full-screen camera preview with a frame image (OverLayView) and an msv layer on top, and
 * on a button press saves a processed, framed photo to external storage. The SurfaceHolder
 * callback owns the camera: surfaceCreated opens it, surfaceChanged sets its orientation and
 * starts the preview, and surfaceDestroyed releases it. The picture callback reads the shared
 * preferences "on_off", "list1", "list2" and "color" to pick either per-pixel colour processing or
 * block-averaged pixel art. It then rotates the image, composites the overlay's drawing cache and
 * msv's bitmap onto it, writes DCIM/RetogeCamera/pic.jpeg and opens Picture.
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
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

// Frame 2
public class CameraShootingFrame2 extends Activity {

	// カメラM
	Camera cm;
	// Button
	Button bt;
	// フレームレイアウト
	FrameLayout fl;
	// サーフェイスビュー
	SurfaceView sv;
	// 自作サーフェイスビュー(ピクセル式表示)
	MySufaceView msv;
	// サーフェイスホルダ
	SurfaceHolder sh;
	// オーバーレイ
	OverLayView overlay;
	// 共有設定を出すための
	SharedPreferences sp;
	// Bitmap
	Bitmap bitmap;
	// Context
	Context context;

	/**
	 * Builds the view tree and registers the surface callback; the camera is not opened here but
	 * once the preview surface exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout作成
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// スクリーンモードのセット
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// サーフェイスビューを生成
		sv = new SurfaceView(this);
		// サーフェイスホルダーの取得
		sh = sv.getHolder();
		// ビューの割合設定
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// フレーム設定
		fl = new FrameLayout(this);
		// 自作サーフェイスビュー
		msv = new MySufaceView(this);
		// ボタン生成
		bt = new Button(this);
		// ボタンTextの設定
		bt.setText("撮影");
		// クリックリスナー
		bt.setOnClickListener(click);
		// 配置
		ll.addView(bt);
		// フレームを配置
		ll.addView(fl);
		// レイアウトにビューを配置
		fl.addView(sv);
		// レイアウトにビューを配置
		fl.addView(msv);
		// addContentView places the overlay over the whole window, above the button and the
		// preview frame, so the frame image is drawn over the live preview.
		overlay = new OverLayView(this);
		addContentView(overlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// sdカードの注意
		String status = Environment.getExternalStorageState();
		// The storage state only picks which toast to show; no branch stops shooting, so a failed
		// save is reported later by the picture callback's catch.
		if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SDカードが装着されているので、写真保存が可能です", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Toast.makeText(this, "SDカードが装着されていますが、読み取り専用・書き込み不可です", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Toast.makeText(this, "SDカードが装着されていません。写真を撮影しても保存できません", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Toast.makeText(this, "SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Toast.makeText(this, "SDカードのアンマウントをする前に、取り外しました", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Toast.makeText(this, "SDカードのチェック中です", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Toast.makeText(this, "SDカードは装着されていますが、ブランクであるか、またはサポートされていないファイルシステムを利用しています", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Toast.makeText(this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Toast.makeText(this, "SDカードは装着されていますが、何らかの原因で写真を保存することができません", Toast.LENGTH_LONG).show();
		} else {
			 Toast.makeText(this, "その他の要因で利用不可能です", Toast.LENGTH_LONG).show();
		}
		// コールバックを設定
		sh.addCallback(new SurfaceHolder.Callback() {
			// サーフェイスの破棄時
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// cm stays null if Camera.open threw in surfaceCreated, so there is nothing to
				// release.
				if (cm == null) {
					return;
				}
				// プレビューコールバックの解除
				cm.setPreviewCallback(null);
				// カメラの破棄
				cm.release();
			}
			// サーフェイスの作成時
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// カメラのオブジェクト取得
				try {
					// If opening fails, the catch shows a toast and finishes the activity.
					cm = Camera.open();
					// カメラの設定値
					Camera.Parameters pr = cm.getParameters();
					// 特になし
					cm.setParameters(pr);
				} catch (Exception e) {
					Toast.makeText(CameraShootingFrame2.this, "カメラを起動できませんでした", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			// サーフェイスの変更時
			@Override
			public void surfaceChanged(SurfaceHolder sh, int i, int j, int k) {
				try {
					// 画面の取得
					WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
					// ディスプレイの取得
					Display dp = wm.getDefaultDisplay();
					// 回転方向
					int rt = dp.getRotation();
					// 角度
					int d = 0;
					// モードで角度の修正
					switch (rt) {
					// Maps display rotation to preview rotation, e.g. an upright device
					// (ROTATION_0) gives 90 and ROTATION_180 gives 270; d stays 0 for any other
					// value.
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
					// カメラ向きの設定
					cm.setDisplayOrientation(d);
					// プレビュー設定
					cm.setPreviewDisplay(sv.getHolder());
					// カメラ設定取得
					Camera.Parameters pr = cm.getParameters();
					// Writes back the parameters unchanged before the preview restarts on the new
					// surface.
					cm.setParameters(pr);
					// プレビュー開始
					cm.startPreview();
				} catch (Exception e) {
					Toast.makeText(CameraShootingFrame2.this, "プレビューを開始できませんでした", Toast.LENGTH_LONG).show();
				}
			}
		});
		// プッシュバッファ型に設定
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	// クリックリスナー定義
	View.OnClickListener click = new View.OnClickListener() {
		// Disabling the button keeps a second takePicture from being issued while the first
		// capture is still in progress.
		@Override
		public void onClick(View view) {

			// ボタン連打不可
			bt.setEnabled(false);

			// 写真取得
			cm.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// With the default true the mosaic branch runs; only an explicit false takes
					// the plain per-pixel branch.
					boolean on_off = sp.getBoolean("on_off", true);
					if(on_off==false){
						// デコード
						BitmapFactory.Options options = new BitmapFactory.Options();
				        // inSampleSize shrinks the decoded image by that factor on each side, e.g.
				        // the default "8" decodes a 3264x2448 capture to about 408x306.
				        options.inSampleSize=Integer.parseInt(sp.getString("list2", "8"));
						// 撮影された画像データを元にビットマップデータ生成
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, options);
						// 確認ログ
						Log.d("CameraSample", "onPictureTaken");
						// ビットマップを編集可能に
						Bitmap b = bitmap.copy(Bitmap.Config.ARGB_4444, true);
						// 確認用ログ
						Log.d("CameraSample", String.format("width:%d, height:%d", b.getWidth(), b.getHeight()));
						// for用に横幅取得
						int w2=b.getWidth();
						int h2=b.getHeight();
						for(int i=0;i<w2;i++){
							for(int j=0;j<h2;j++){
								int color=b.getPixel(i, j);
								int rr=Color.red(color);
								int gg=Color.green(color);
								int bb=Color.blue(color);
								// 色取得
								String param_list_color=sp.getString("color", "ノーマル");
								if(param_list_color.equals("ノーマル")==true){
									
								}else{
									// Any "color" value other than "ノーマル" converts the pixel to
									// luminance, e.g. (200,100,50) gives 60+59+5.5 = 124.5,
									// truncated to 124.
									int contrast=(int) ((0.3*rr)+(0.59 *gg)+(0.11*bb));
									rr=contrast;
									gg=contrast;
									bb=contrast;
								}
								b.setPixel(i, j, Color.rgb(rr, gg, bb));
							}
						}
						try {
				            // w and h come from the decoded bitmap, which has the same size as its
				            // copy b, so the whole of b is rotated.
				            int w = bitmap.getWidth();
				            int h = bitmap.getHeight();
				            Matrix mtx = new Matrix();
				            // After the 90 degree rotation, bbb's width is the source height and
				            // its height the source width.
				            mtx.setRotate(90);
				        	// 背景保持
				            Bitmap lyBmp = overlay.getDrawingCache();
				            // 90度回転したビットマップを作成
				            Bitmap bbb=Bitmap.createBitmap(b,0,0,w,h,mtx,true);
				            // キャンパス作成
					    	Canvas cs= new Canvas(bbb);
					    	// 背景を保持
					    	cs.drawBitmap(lyBmp, new Rect(0,0,lyBmp.getWidth(),lyBmp.getHeight()), new Rect(0,0,bbb.getWidth(),bbb.getHeight()), null);
					    	// 自作サーフェイスビューの画像を重ねる
					    	cs.drawBitmap(msv.getBitmap(), new Rect(0,0,msv.getWidth(),msv.getHeight()), new Rect(0,0,bbb.getWidth(),bbb.getHeight()), null);
							// Both the overlay's drawing cache and msv's bitmap are stretched to
							// fill bbb, so the frame's position in the photo matches the screen
							// only proportionally.
							File dir = new File(
									Environment.getExternalStorageDirectory(),
									"/DCIM/RetogeCamera/");
							// 写真保存ディレクトリが無ければ作成
							if (!dir.exists()) {
								// mkdir creates only the last directory level, so it returns false
								// without creating anything if DCIM is missing.
								dir.mkdir();
							}
							// 一枚限定
							File f = new File(dir, "pic.jpeg");
							FileOutputStream fos = new FileOutputStream(f);
							// jpegで保存
							bbb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							Toast.makeText(getApplicationContext(),
									"写真を撮影しました。", Toast.LENGTH_SHORT).show();
							// ファイルストリームの解放
							fos.close();
							// プレビュー開始
							cm.startPreview();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"写真を保存できませんでした。", Toast.LENGTH_SHORT).show();
						}
					}else{

						// Unlike the other branch, decoding, processing and saving all sit inside
						// one try, so any failure there, including a non-numeric preference, ends
						// in the save-failed toast.
						try {
							// デコード
							BitmapFactory.Options options = new BitmapFactory.Options();
					        options.inSampleSize=Integer.parseInt(sp.getString("list2", "8"));
							// 撮影された画像データを元にビットマップデータ生成
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
									data.length, options);
							// 確認ログ
							Log.d("CameraSample", "onPictureTaken");
							// ビットマップを編集可能に
							Bitmap b = bitmap.copy(Bitmap.Config.ARGB_4444, true);
							// 確認用ログ
							Log.d("CameraSample", String.format("width:%d, height:%d", b.getWidth(), b.getHeight()));
							// ピクセル数
							int pxNum = Integer.parseInt(sp.getString("list1", "12"));
							int originalWidth = b.getWidth();
							int originalHeight = b.getHeight();
							// Integer division drops the remainder, e.g. width 410 with pxNum 12
							// gives 34 blocks covering 408 columns, and the last 2 columns keep
							// their original pixels.
							int targetWidth = (originalWidth / pxNum);
							int targetHeight = (originalHeight / pxNum);
							// Number of pixels averaged per block, 144 for the default; the
							// channel sums stay below 255 × 144 = 36720, far from int overflow.
							int MosaicSize = pxNum * pxNum;
							// ピクセル式アルゴリズム
							for (int x = 0; x < targetWidth; x++) {
								for (int y = 0; y < targetHeight; y++) {
									// 色の初期化
									int red = 0;
									int green = 0;
									int blue = 0;
									// 移動量
									int moveX = x * pxNum;
									int moveY = y * pxNum;
									// 各ピクセルの平均値を求める
									for (int i = 0; i < pxNum; i++) {
										for (int j = 0; j < pxNum; j++) {
											// 元画像から色の取得
											int color = bitmap.getPixel(moveX + i,moveY + j);
											// 色ごとの取得
											red += Color.red(color);
											green += Color.green(color);
											blue += Color.blue(color);
										}
									}
									// ピクセルの完全平均取得
									red /= MosaicSize;
									green /= MosaicSize;
									blue /= MosaicSize;
									// ピクセル式
									for (int i = 0; i < pxNum; i++) {
										for (int j = 0; j < pxNum; j++) {
											// 色の取得
											String param_list_color=sp.getString("color", "ノーマル");
											if(param_list_color.equals("ノーマル")==true){
												b.setPixel(moveX + i, moveY + j,Color.rgb(red, green, blue));
											}
											else{
												// Grayscale uses the same luminance weights as the
												// other branch, applied to the block average instead
												// of each pixel.
												int contrast=(int) ((0.3*red)+(0.59 *green)+(0.11*blue));
												b.setPixel(moveX + i, moveY + j,Color.rgb(contrast, contrast, contrast));
											}
										}
									}
								}
							}
				            int w = bitmap.getWidth();
				            int h = bitmap.getHeight();
				            Matrix mtx = new Matrix();
				            mtx.setRotate(90);
				        	// 背景保持
				            Bitmap lyBmp = overlay.getDrawingCache();
				            // 90度回転したビットマップを作成
				            Bitmap bbb=Bitmap.createBitmap(b,0,0,w,h,mtx,true);
				            // キャンパス作成
					    	Canvas cs= new Canvas(bbb);
					    	// 背景を保持
					    	cs.drawBitmap(lyBmp, new Rect(0,0,lyBmp.getWidth(),lyBmp.getHeight()), new Rect(0,0,bbb.getWidth(),bbb.getHeight()), null);
					    	// 自作サーフェイスビューの画像を重ねる
					    	cs.drawBitmap(msv.getBitmap(), new Rect(0,0,msv.getWidth(),msv.getHeight()), new Rect(0,0,bbb.getWidth(),bbb.getHeight()), null);
							File dir = new File(
									Environment.getExternalStorageDirectory(),
									"/DCIM/RetogeCamera/");
							// 写真保存ディレクトリが無ければ作成
							if (!dir.exists()) {
								dir.mkdir();
							}
							// 一枚限定
							File f = new File(dir, "pic.jpeg");
							FileOutputStream fos = new FileOutputStream(f);
							// jpegで保存
							bbb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							Toast.makeText(getApplicationContext(),
									"写真を撮影しました。", Toast.LENGTH_SHORT).show();
							// ファイルストリームの解放
							fos.close();
							// プレビュー開始
							cm.startPreview();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"写真を保存できませんでした。", Toast.LENGTH_SHORT).show();
						}
					}
					// 写真表示画面へ移動
					Intent intent = new Intent(CameraShootingFrame2.this, Picture.class);
			    	intent.setAction(Intent.ACTION_VIEW);
			    	startActivity(intent);
				}
			});
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The menu key opens SetUp directly. Returning false keeps no menu, so the next press
		// builds it again and opens SetUp again.
		Intent intent = new Intent(CameraShootingFrame2.this, SetUp.class);
		startActivity(intent);
		return false;
	}
	
	// バックキー処理
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				Intent intent = new Intent(CameraShootingFrame2.this, FrameSelect.class);
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	// オーバーレイ処理
	public class OverLayView extends View {

		/**
		 * The drawing cache is enabled so getDrawingCache can give the picture callback a bitmap
		 * of what this view draws; the frame2 resource is stored in the activity's bitmap field,
		 * which onDraw reads.
		 */
		public OverLayView(Context context) {
			super(context);
			this.setDrawingCacheEnabled(true);
			// フレーム画像の読み込み
			bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.frame2);
			this.setFocusable(true);

		}

		/**
		 * drawColor(0) fills with transparent so the preview shows through; the frame's left edge
		 * is width/2 − bitmap width/2, e.g. a 720-wide view and 600-wide frame give x = 60, and
		 * its bottom edge sits on the view's bottom.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 描写内容をクリアする
			canvas.drawColor(0);
			// フレームを下端中央に描画
 			canvas.drawBitmap(bitmap, getWidth()/2-bitmap.getWidth()/2, getHeight()-bitmap.getHeight(), null);
		}
	}
}
