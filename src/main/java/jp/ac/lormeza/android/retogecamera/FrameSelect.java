/*
 * Shows a screen of frame thumbnails and opens the matching camera screen when one is tapped.
 * onCreate inflates the frame_select layout and gives each of twelve image views, camera_frame0
 * through camera_frame11, its own click listener. camera_frame0 opens the plain CameraShooting
 * screen, and camera_frameN opens CameraShootingFrameN. Every listener starts its screen and then
 * finishes this one, so the selection screen is not left behind it. dispatchKeyEvent closes the
 * screen as soon as the back key goes down.
 */
package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class FrameSelect extends Activity {
	
	
	ImageView imageview; 
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold views with the ids camera_frame0 to camera_frame11; findViewById
        // returns null for a missing id, and the setOnClickListener call after it would then
        // throw.
        setContentView(R.layout.frame_select);
        
        //枠なし
        ImageView cfiv0 = (ImageView)findViewById(R.id.camera_frame0);
        // The twelve listeners differ only in the target class; a new frame needs an id in the
        // layout and a listener here whose intent names its screen.
        cfiv0.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// An explicit intent names the class, and no extras are added, so the chosen frame
				// is carried only by which class is started.
				Intent intent = new Intent(FrameSelect.this,CameraShooting.class);
				startActivity(intent);
				// Finishing after startActivity takes this screen out of the task, so pressing
				// back on the camera screen does not return to frame selection.
				FrameSelect.this.finish();
			}
		});
        //枠１
        ImageView cfiv1 = (ImageView)findViewById(R.id.camera_frame1);
        cfiv1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame1.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠２
        ImageView cfiv2 = (ImageView)findViewById(R.id.camera_frame2);
        cfiv2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame2.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠３
        ImageView cfiv3 = (ImageView)findViewById(R.id.camera_frame3);
        cfiv3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame3.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠４
        ImageView cfiv4 = (ImageView)findViewById(R.id.camera_frame4);
        cfiv4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame4.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠５
        ImageView cfiv5 = (ImageView)findViewById(R.id.camera_frame5);
        cfiv5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame5.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠６
        ImageView cfiv6 = (ImageView)findViewById(R.id.camera_frame6);
        cfiv6.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame6.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠７
        ImageView cfiv7 = (ImageView)findViewById(R.id.camera_frame7);
        cfiv7.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame7.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠８
        ImageView cfiv8 = (ImageView)findViewById(R.id.camera_frame8);
        cfiv8.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame8.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        //枠９
        ImageView cfiv9 = (ImageView)findViewById(R.id.camera_frame9);
        cfiv9.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame9.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
       //枠１０
        ImageView cfiv10 = (ImageView)findViewById(R.id.camera_frame10);
        cfiv10.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame10.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
       //枠１１
        ImageView cfiv11 = (ImageView)findViewById(R.id.camera_frame11);
        cfiv11.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(FrameSelect.this,CameraShootingFrame11.class);
		        startActivity(intent);
		        FrameSelect.this.finish();
			}
		});
        
        
        
    }
    
    
	 @Override   
	 public boolean dispatchKeyEvent(KeyEvent event) {   
		 //アクションを取得する   
		 int action = event.getAction();   
		 // Only the press is handled here; the matching ACTION_UP goes only to the super call.
		 if (action == KeyEvent.ACTION_DOWN) {   
	        //キーコードを取得する   
	        int keyCode = event.getKeyCode();   
	        switch (keyCode) {   
		        //戻るキー 
		        case KeyEvent.KEYCODE_BACK:    
		        	// Closes the screen on the press rather than waiting for the release.
		        	finish(); 
		        	break;   
	        }  
        }   
        // Every key event, the back press included, is still handed on to the Activity's default
        // dispatch, so other keys behave as usual.
        return super.dispatchKeyEvent(event);  
   }
    
}
