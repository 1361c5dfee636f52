/*
 * Shows the working photo stored at DCIM/RetogeCamera/pic.jpeg on external storage and offers four
 * actions on it: share it through a send intent, return to frame selection after a confirming
 * dialog, open the edit screen, or save a timestamped copy into DCIM/Camera. onCreate wires the
 * buttons first and then decodes the file into the image view. The save handler reads its bitmap
 * back from that view, so saving writes whatever the view holds. The Back key raises the same
 * confirming dialog as the back button.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Picture extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		// The buttons differ only by id: button1 shares, button3 goes back, button2 edits, button4
		// saves.
		Button snsbtn = (Button)findViewById(R.id.button1);
        snsbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v){
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND);
                // putExtra()で送信する写真の情報を渡す
                intent.setType("image/jpeg");
                // Shares the working file as it is on disk, where the shots write it, not the bitmap
                // currently shown on screen.
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/DCIM/RetogeCamera/pic.jpeg")));
                startActivity(intent);
            }
        });
        Button csbtn = (Button)findViewById(R.id.button3);
        csbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v){
                // The dialog only warns and deletes nothing on disk; No just closes it and keeps
                // this screen.
                AlertDialog.Builder alert = new AlertDialog.Builder(Picture.this);
				  alert.setTitle("Back");		 
				  alert.setMessage("まだ写真は保存されていません。フレーム選択画面に戻りますか？");
				  // OKの時
				  alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface arg0, int arg1) {
					    Intent intent1 = new Intent(Picture.this, FrameSelect.class);
					    startActivity(intent1);
					    finish();
				   }
				  });
				  // キャンセルの場合
				  alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface arg0, int arg1) {
				   }
				  });	 
				  alert.show();       	  
                }
        });
        Button pebtn = (Button)findViewById(R.id.button2);
        pebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v){
                // Finishing here means that leaving the editor does not return to this screen.
                Intent intent = new Intent(Picture.this, PhotoEdit.class);
                startActivity(intent);
                finish();
            }
        });
        
        Button savebtn = (Button)findViewById(R.id.button4);
        savebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v){
                ImageView imageView = (ImageView) findViewById(R.id.image);
                // Saves the bitmap that onCreate decoded from the working file into the view,
                // rather than reading the file again.
                Bitmap blend_bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                final String SDFile =
                       Environment.getExternalStorageDirectory().getPath()
                       +"/DCIM/RetogeCamera/pic.jpeg";
                
                File file = new File(SDFile);
                
                imageView.setDrawingCacheEnabled(false);
                imageView.setDrawingCacheEnabled(true);
                Bitmap mBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
                
                try {
                    // Copies go to the shared camera folder, not the app's working folder; mkdir
                    // creates only the last level of the path.
                    File dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
               
                    if (!dir.exists()){
                        dir.mkdir();
                    }
               
                    // 日付読み込み
                    Calendar cal = Calendar.getInstance();
                    // 日付フォーマットを作成
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    // ファイル名を作成
                    String imgPath = dir + "/" + sdf.format(cal.getTime()) + createFileTitle();
               
                    FileOutputStream fos;
                    fos = new FileOutputStream(imgPath);
                    // 写真を保存
                    blend_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
               
               
                    Toast.makeText(getApplicationContext(), "写真を保存しました。",Toast.LENGTH_SHORT).show();
               
                    // Closing the stream before the delete and the gallery registration makes sure
                    // the JPEG bytes are written before the media database points at the file.
                    fos.close();
                    // The working file is removed only once the copy is written.
                    file.delete();
                    // 追加したことをギャラリーに通知します。
                    registAndroidDB(imgPath);
               
                }
                catch (Exception e) {
                    // Until the copy is written, the working file stays, and so does this screen, so
                    // the user can try again.
                    if (file.exists()) {
                        Toast.makeText(getApplicationContext(), "写真を保存できませんでした。",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached after a successful save, or after a failure once the working file is
                // already gone; either way this screen is replaced by frame selection.
                Intent intent = new Intent(Picture.this, FrameSelect.class);
                startActivity(intent);
                finish();
            }
            // ギャラリーに登録して下さい。
            private void registAndroidDB(String Path) {
                // アンドロイドのデータベースへ登録
                // (登録しないとギャラリーなどにすぐに反映されないため)
                ContentValues values = new ContentValues();
                ContentResolver contentResolver = Picture.this.getContentResolver();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The _data column holds the absolute path of the file just written, so the new
                // media entry refers to it; the MIME type marks it as a JPEG.
                values.put("_data", Path);
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

        });
		// Runs after all listeners are set; a missing or unreadable file is only logged, and the
		// view is left without the photo.
		ImageView iv = (ImageView) findViewById(R.id.image);
        try {
			  FileInputStream file = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/DCIM/RetogeCamera/pic.jpeg");
			  BufferedInputStream buf = new BufferedInputStream(file);
			  // decodeStream returns null when the bytes are not a decodable image, and the view
			  // then shows nothing.
			  Bitmap bt = BitmapFactory.decodeStream(buf);
			  iv.setImageBitmap(bt);
			  file.close();
			  buf.close();		  			
		  } catch (FileNotFoundException e) {
			  e.printStackTrace();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
	}
	
	// タイトルを作成語尾に日付と画像の種類を入れる
	  private String createFileTitle() {
	      // Formats the current time with Android's DateFormat, with the extension appended to the
	      // pattern before formatting.
	      final String dataFormat = "yyyyMMdd_kkmmss";
	      final String fileName = ".jpeg";
	      CharSequence builder = DateFormat.format(
	              dataFormat+fileName, System.currentTimeMillis());
	      return builder.toString();
	  }
	  
	  
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
	      boolean consumed = false;
	      // Only the key-down of Back is intercepted; every other event, including the matching
	      // key-up, goes to the default dispatch.
	      if (event.getAction() == KeyEvent.ACTION_DOWN) {
	          switch (event.getKeyCode()) {
	              case KeyEvent.KEYCODE_BACK: {
	                   AlertDialog.Builder alert = new AlertDialog.Builder(Picture.this);
					  alert.setTitle("Back");		 
					  alert.setMessage("まだ写真は保存されていません。フレーム選択画面に戻りますか？");
					  // OKの時
					  alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface arg0, int arg1) {
						   Intent intent2 = new Intent(Picture.this, FrameSelect.class);
						    // Unlike the back button's dialog, this intent also carries
						    // ACTION_VIEW; both paths open frame selection and finish this screen.
						    intent2.setAction(Intent.ACTION_VIEW);
						    startActivity(intent2);
						    finish();
					   }
					  });
					  // キャンセルの場合
					  alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface arg0, int arg1) {
					   }
					  });	 
					  alert.show();
	                  consumed = true;
	                  break;
	              }
	          }
	      }
	      // Returning true hides the Back key-down from the default dispatch, so the dialog
	      // decides whether the screen is left.
	      return consumed ? true : super.dispatchKeyEvent(event);
	  }
}
