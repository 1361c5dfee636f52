/*
 * Lets the user place stamps over the working picture and writes the result back into the same
 * file. The photo and the MySufaceView stamp layer are stacked in a FrameLayout, and the save
 * button merges the layer into a copy of the photo, saves it as JPEG and returns to Picture.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 撮影した写真にスタンプを押して編集する画面
 */
public class PhotoEdit extends Activity {
	// 自作サーフェイスビュー(スタンプ)
	MySufaceView msv;
	// 編集中の写真
	Bitmap bitmap;
	File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll);
		// decodeFile returns null when this file is missing or cannot be decoded.
		file = new File(Environment.getExternalStorageDirectory(), "/DCIM/RetogeCamera/pic.jpeg");
		bitmap = BitmapFactory.decodeFile(file.getPath());
		// 写真とスタンプを同じ大きさで重ねる
		ImageView iv = new ImageView(this);
		// FIT_XY stretches the photo to the view, which lets the save step map the layer's view
		// coordinates straight onto photo pixels.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(bitmap);
		msv = new MySufaceView(this);
		FrameLayout fl = new FrameLayout(this);
		fl.addView(iv);
		fl.addView(msv);
		Button bt = new Button(this);
		bt.setText("保存");
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// スタンプの画像を写真に重ねる
					Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					Canvas cs = new Canvas(b);
					cs.drawBitmap(msv.getBitmap(), new Rect(0,0,msv.getWidth(),msv.getHeight()), new Rect(0,0,b.getWidth(),b.getHeight()), null);
					FileOutputStream fos = new FileOutputStream(file);
					b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (Exception e) {
					Toast.makeText(PhotoEdit.this, "写真を保存できませんでした。", Toast.LENGTH_SHORT).show();
				}
				// 写真表示画面へ戻る
				startActivity(new Intent(PhotoEdit.this, Picture.class));
				finish();
			}
		});
		// The button is added before the frame, so it sits above the picture.
		ll.addView(bt);
		ll.addView(fl);
	}
}
