/*
 * Turns the JPEG bytes of a shot into a saved photo with the chosen frame drawn over it. Each
 * constructor stores the preferences and may also set the frame number and the one overlay field
 * that matches it; the plain constructor leaves frame at 0. onPictureTaken decodes the data at a
 * reduced size set in preferences, copies it and may turn it grey. It then rotates the photo a
 * quarter turn, draws the overlay's drawing cache over it, writes a JPEG to external storage and
 * restarts the camera preview.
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
 * The constructors take the preferences directly, so sp is set without onCreate, which runs only
 * if the class is started as an Activity.
 */
class NormalPictureCallback extends Activity{
	
		SharedPreferences sp;
	
		Bitmap bitmap;
		Camera cm;
		// The screen that took the shot; its caller sets it, and the toasts show on it.
		Context context;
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
		 * Selects the case in onPictureTaken; a value with no case, such as 0 from the plain
		 * constructor, draws no overlay.
		 */
		int frame=0; 
		
        public void onCreate(Bundle savedInstanceState) {

        	super.onCreate(savedInstanceState);
        	
        	sp = PreferenceManager.getDefaultSharedPreferences(this);
        	
        }
        
		
	    // コンストラクタ
	    public NormalPictureCallback(SharedPreferences prefs) {
	    		
	    	sp = prefs;
	    	    		
	    }
	    
	    
	    //GUIをキャンバスに表示させるためのもの
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame1.OverLayView1 overlay){
	    	sp = prefs;
	    	overlay1 = overlay;
	    	frame = 1;
	    }
	    
	    //枠３
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame3.OverLayView3 overlay){
	    	sp = prefs;
	    	overlay3 = overlay;
	    	frame = 3;
	    }
	    //枠４
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame4.OverLayView4 overlay){
	    	sp = prefs;
	    	overlay4 = overlay;
	    	frame = 4;
	    }
	    //枠５
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame5.OverLayView5 overlay){
	    	sp = prefs;
	    	overlay5 = overlay;
	    	frame = 5;
	    }
	    //枠６
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame6.OverLayView6 overlay){
	    	sp = prefs;
	    	overlay6 = overlay;
	    	frame = 6;
	    }
	    //枠７
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame7.OverLayView7 overlay){
	    	sp = prefs;
	    	overlay7 = overlay;
	    	frame = 7;
	    }
	    //枠８
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame8.OverLayView8 overlay){
	    	sp = prefs;
	    	overlay8 = overlay;
	    	frame = 8;
	    }
	    //枠９
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame9.OverLayView9 overlay){
	    	sp = prefs;
	    	overlay9 = overlay;
	    	frame = 9;
	    }
	    //枠１０
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame10.OverLayView10 overlay){
	    	sp = prefs;
	    	overlay10 = overlay;
	    	frame = 10;
	    }
	    public NormalPictureCallback(SharedPreferences prefs,CameraShootingFrame11.OverLayView11 overlay){
	    	sp = prefs;
	    	overlay11 = overlay;
	    	frame = 11;
	    }
	    

	    public void onPictureTaken(byte[] data, Camera c) { //写真を撮影した後に呼び出されるメソッド
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // list2 holds the sample size as a string, with a default of "8"; with 8, a 3264x2448
	        // shot decodes to 408x306. A non-numeric value makes parseInt throw before the try, so
	        // no toast appears.
	        options.inSampleSize = Integer.parseInt(sp.getString("list2", "8"));
	        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	        
	        Log.d("CameraSample", "onPictureTaken");
	        // A mutable copy, so setPixel can write to it; bitmap itself is used afterwards only
	        // for its size.
	        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_4444, true);
	        Log.d("CameraSample", String.format("width:%d, height:%d", b.getWidth(), b.getHeight()));
	        
	        //設定に応じて写真を白黒にする処理
            int w2 = b.getWidth();
            int h2 = b.getHeight();
            
            for(int i = 0; i < w2; i++) {
                for(int j = 0; j < h2; j ++) {

                    int color = b.getPixel(i,j);
                    int rr = Color.red(color);
                    int gg = Color.green(color);
                    int bb = Color.blue(color);
                    // Any value other than ノーマル, including an unknown one, selects grey; an unset
                    // key defaults to ノーマル.
                    String param_list_color = sp.getString("color", "ノーマル");
                    if (param_list_color.equals("ノーマル")) {
                    	// Color.rgb sets alpha to full, so the pixel keeps its colour but becomes
                    	// opaque.
                    	b.setPixel(i,j, Color.rgb(rr,gg,bb));                    	
                    }
                    else{
                    	// Weighted grey: red 200, green 100 and blue 50 give 60 + 59 + 5.5 =
                    	// 124.5, truncated to 124.
                    	int  contrast = (int) (rr * 0.3 + gg * 0.59 + bb * 0.11);
                    	b.setPixel(i, j, Color.rgb(contrast, contrast, contrast));
                    }
                }
            }
            
            
	        // Any exception from the rotation through the preview restart ends in the catch, which
	        // tells the user that the photo was not saved.
	        try {
				// bitmap and its copy b have the same size, so all of b is taken.
				int w = bitmap.getWidth();
			    int h = bitmap.getHeight();
	            //90度回転させたbitmapのコピーを作成する
			    
			    Matrix matrix = new Matrix();
			    matrix.setRotate(90f);
			    
			    // Rotating a quarter turn swaps the sides, so 408x306 becomes 306x408, and the
			    // overlay below is sized to this rotated shape.
			    final Bitmap 	offBitmap = Bitmap.createBitmap(b, 0, 0, w, h,matrix, true);                 
	            //コピーした物をもとにcanvasを作成する
	            Canvas offScreen = new Canvas(offBitmap);
	            
	            //選択された枠を重ねて描画する
	            
	            switch (frame) {
	            // Each case differs only in which overlay field it reads; that field is set only
	            // by the constructor that sets the same frame number.
	            case 1:
	            	Bitmap lyBmp1 = overlay1.getDrawingCache();
	            	// The destination reaches 60 pixels past the bottom of the photo: for a
	            	// 306x408 photo the overlay is stretched to 306x468, so its lowest 60 scaled
	            	// rows fall outside the photo and are cut off.
	            	offScreen.drawBitmap(lyBmp1, 
	            	new Rect(0, 0, lyBmp1.getWidth(), lyBmp1.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
            	//枠３	
	            case 3:
	            	Bitmap lyBmp3 = overlay3.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp3, 
	            	new Rect(0, 0, lyBmp3.getWidth(), lyBmp3.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠４	
	            case 4:
	            	Bitmap lyBmp4 = overlay4.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp4, 
	            	new Rect(0, 0, lyBmp4.getWidth(), lyBmp4.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
		        //枠５	
	            case 5:
	            	Bitmap lyBmp5 = overlay5.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp5, 
	            	new Rect(0, 0, lyBmp5.getWidth(), lyBmp5.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠６	
	            case 6:
	            	Bitmap lyBmp6 = overlay6.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp6, 
	            	new Rect(0, 0, lyBmp6.getWidth(), lyBmp6.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠７	
	            case 7:
	            	Bitmap lyBmp7 = overlay7.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp7, 
	            	new Rect(0, 0, lyBmp7.getWidth(), lyBmp7.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠８	
	            case 8:
	            	Bitmap lyBmp8 = overlay8.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp8, 
	            	new Rect(0, 0, lyBmp8.getWidth(), lyBmp8.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠９	
	            case 9:
	            	Bitmap lyBmp9 = overlay9.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp9, 
	            	new Rect(0, 0, lyBmp9.getWidth(), lyBmp9.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠１０	
	            case 10:
	            	Bitmap lyBmp10 = overlay10.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp10, 
	            	new Rect(0, 0, lyBmp10.getWidth(), lyBmp10.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            //枠１１	
	            case 11:
	            	Bitmap lyBmp11 = overlay11.getDrawingCache();
	            	offScreen.drawBitmap(lyBmp11, 
	            	new Rect(0, 0, lyBmp11.getWidth(), lyBmp11.getHeight()), 
	            	new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()+60),
	            	null);
	            	break;
	            
	            }

	            //保存先は/DCIM/RetogeCamera/です。
	            
	            //ファイルコネクションを開いて画像を保存
	            File dir = new File(Environment.getExternalStorageDirectory(),"/DCIM/RetogeCamera/");
	            if(!dir.exists()){
	        		// mkdir creates only the last folder, so DCIM must already exist; if the
	        		// folder is still missing, opening the stream throws and the failure toast is
	        		// shown.
	        		dir.mkdir();
	            }
	            // The name is fixed, so each shot replaces the previous pic.jpeg.
	            File f = new File(dir,"pic.jpeg");
	            FileOutputStream fos = new FileOutputStream(f);
	            // Quality 100 is the highest JPEG setting, and the overlay is flattened into the
	            // file.
	            offBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            Toast.makeText(context,"写真を撮影しました。",Toast.LENGTH_SHORT).show();
	            
	            //ここでプレビューを再開しないとプレビュー画面が
	            //フリーズしてしまいます。
	            fos.close();
	            c.startPreview();
	        } catch (Exception e) {
	        	Toast.makeText(context,"写真を保存できませんでした。",Toast.LENGTH_SHORT).show();
	        }
	    }	
	}
