/*
 * Splash screen that shows the inicio layout, waits SPLASH_DISPLAY_LENGHT milliseconds, opens
 * MainActivity and finishes itself so Back does not return here.
 */
package com.galrilio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Inicio extends Activity {
	/**
	 * Delay in milliseconds; 3000 gives three seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.inicio);

		new Handler().postDelayed(new Runnable(){
			public void run() {
			Intent mainIntent = new Intent(Inicio.this,MainActivity.class);
			Inicio.this.startActivity(mainIntent);
			Inicio.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);

	}
}
