/*
 * Base activity for screens with a styled support action bar. configuraActionBar sets the title, a
 * background color parsed from MainActivity.colorActionBar, and the home arrow; pressing that
 * arrow finishes the activity.
 */
package com.galrilio;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class ActividadPadre extends ActionBarActivity {
	public void configuraActionBar(String titulo){
		getSupportActionBar().setTitle(titulo);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(MainActivity.colorActionBar)));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Closes only this screen, returning to whatever activity sits below it in the
	            // task.
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
