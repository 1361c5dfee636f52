/*
 * Draws one sozai1 bitmap inside a rectangle that setStart places and move shifts; setStart must
 * run first, because onDraw and move both use the rectangle it creates.
 */
package jp.ac.lormeza.android.retogecamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

//１体の画像を表示させるためのクラス
public class Image extends View  { 
	private Rect rect;
	private BitmapDrawable bd;
	private int width;
	private int height;
	private int oldx=0;
	private int oldy=0;
	private int dx;
	private int dy;
	
	public Image(Context context) {
		super(context); 
		bd  = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.sozai1));
		bd.setAntiAlias(true);
	}
	
	//指定位置を中心に画像の描画範囲を設定する
	public void setStart(int dx,int dy){  
		width = bd.getIntrinsicWidth();
		height = bd.getIntrinsicHeight();
		// A 100-pixel-wide bitmap started at x 200 gets its left edge at 150, which centres it on
		// the point.
		this.dx = dx-width/2;
		this.dy = dy-height/2;
		rect = new Rect(0,0,width,height);
		rect.offset(this.dx, this.dy);
	}
	//再描画 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bd.setBounds(rect);
		bd.draw(canvas);
	}
	
	//ドラッグ開始時に指の位置を記録する
	public void setOld(int x,int y) {
		oldx = x;
		oldy = y;
	}
	
	//ドラッグ中に呼び出されて描画位置を変更する 
	public void move(int x,int y) {
		
		int left = this.getLeft()+(x-oldx);
		int top  = this.getTop()+(y-oldy);
        // offset adds to the current position; with getLeft() at 0, a finger going from x 100 to
        // 110 moves the image 10 pixels right.
        rect.offset(left , top);
        oldx = x;
		oldy = y;
	}
}
