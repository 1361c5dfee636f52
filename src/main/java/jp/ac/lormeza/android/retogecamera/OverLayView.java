/*
 * Draws the frame1 bitmap over a transparent fill; the drawing cache is enabled so that its
 * rendered look can be read back as a bitmap.
 */
package jp.ac.lormeza.android.retogecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

//枠のビットマップを透明な背景のviewに描画する
public class OverLayView extends View {
	Context context; 
	Bitmap bitmap; 

	public OverLayView(Context context) {
		super(context);
		this.context = context;
		 setDrawingCacheEnabled(true);
		 bitmap = BitmapFactory.decodeResource(context.getResources(),
		 R.drawable.frame1);

		setFocusable(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT); //透明色で塗りつぶす
		// For a 480x800 view and a 400-pixel-wide bitmap, the bitmap is drawn with its left edge
		// at 40 and its top at 80.
		canvas.drawBitmap(bitmap, this.getWidth() / 2 - bitmap.getWidth() / 2, this.getHeight() / 10, null); //画像を表示
	}
}
