/*
 * Shows the title image as a splash screen, then after a fixed delay opens frame selection and
 * finishes itself.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class Title extends Activity {

    Handler handler;

    Runnable runnable;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.title);
		// The ImageView replaces the layout set just above and becomes the whole content.
		setContentView(iv);
		//一定時間後に強制で差し替える
		handler = new Handler();
		runnable = new splashHandler();
		// After 3000 ms the splash opens frame selection and finishes itself, unless it is closed
		// first (onDestroy).
		handler.postDelayed(runnable, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops a splash that was closed early from opening frame selection
		// later.
		handler.removeCallbacks(runnable);
	}
	
	class splashHandler implements Runnable {
		public void run() {
			Intent intent = new Intent(Title.this, FrameSelect.class);
			startActivity(intent);	// 次画面のアクティビティ起動
			finish();	// このアクティビティを終了
		}
	}
}
