/*
 * Keeps a surface above the rest of its window, where a tap adds an Image centred on the finger
 * and a drag moves the newest one. Each change calls MyDraw, which clears the surface, draws every
 * image in list order onto a fresh bitmap and posts it. getBitmap returns that last bitmap. MyDraw
 * locks the holder saved in surfaceCreated, so it needs the surface to exist.
 */
package jp.ac.lormeza.android.retogecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public class MySufaceView extends SurfaceView implements SurfaceHolder.Callback{
	SurfaceHolder holder;
	ArrayList<Image> images;
	Context context;
	
	public MySufaceView(Context context) {
        super(context);
        this.context = context;
        // TRANSLUCENT together with setZOrderOnTop lets the cleared parts of the surface show what
        // lies beneath it.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        this.images = new ArrayList<Image>();
        this.setFocusable(true);
        setZOrderOnTop(true);
	}
	

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	
    /**
     * On first creation the list is empty, so this only clears the surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        
        MyDraw();

    }
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	//画像のドラッグ処理
    View.OnTouchListener touch = new View.OnTouchListener(){
  	  // タッチされたとき
    	public boolean onTouch(View v, MotionEvent event){
    		Image image = ((Image)v);
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		switch (event.getAction()) {
	    		//ドラッグ開始
	    		case MotionEvent.ACTION_DOWN:
	    		image.setOld(x, y);
	    		break;
	    		//ドラッグ中
	    		case MotionEvent.ACTION_MOVE:
	    		image.move(x, y);
	    		MyDraw();
	    		
			}
			return true;
    	}
      };
    
    //ドラッグで最新の画像を動かし、タップした位置に画像を追加する
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!images.isEmpty()) {
            // Only the newest image, the last in the list, is ever dragged; earlier ones stay
            // where they were placed.
            touch.onTouch(images.get(images.size() - 1), event);
        }
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	// A tap is a DOWN followed by an UP with no MOVE between them; any MOVE, however
	        	// small, marks the gesture as a drag.
	        	dragged = false;
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	dragged = true;
	        	break;
	        //指を離したとき
	        case MotionEvent.ACTION_UP:
			    // An ACTION_UP that ends a tap, not a drag, adds a new image centred where the
			    // finger lifted. Images are only ever appended.
			    if (dragged) {
			    	break;
			    }
			    int dx = (int)event.getX();
			    int dy = (int)event.getY();
			    Image image = new Image(context);
			    image.setStart(dx, dy);
			    images.add(image);
			    MyDraw();
			    break;
        }
		return true;
		}
    
    private void MyDraw(){
        Paint p = new Paint();
        p.setColor(Color.TRANSPARENT); // 色を指定
        // CLEAR writes the transparent colour over what is there; the default mode would keep it.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // CanvasをロックしてCanvasを取得
        canvas = holder.lockCanvas();

        // 以前の描画を一旦消す。
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), p);

        //レイヤーをもたせたいのでbitampにviewの画像を持たせる
        newBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

        //bitmapを用いてcanvasを作成
 		backCanvas = new Canvas(newBitmap);
 		
 		//各画像を表示させる
        for(Image i : images){  
        	// Later images in the list are drawn over earlier ones.
        	i.draw(backCanvas);
        }
        
        //bitmapをキャンバスに描画する
        canvas.drawBitmap(newBitmap, null, new Rect(0,0, this.getWidth(), this.getHeight()), null);
    	
        holder.unlockCanvasAndPost(canvas);
        
    }

	Canvas canvas;
    Canvas backCanvas;
    boolean dragged;
    Bitmap newBitmap;
    
    //bitmapを返す
    public Bitmap getBitmap(){
    	return newBitmap;
    }
}
