package jp.ac.lormeza.android.retogecamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class RetogeCamera extends Activity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.retoge_camera);
	}
	
	
	/**
	 * Returning true makes the inflated menu appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.retoge_camera, menu);
		return true;
	}
}
