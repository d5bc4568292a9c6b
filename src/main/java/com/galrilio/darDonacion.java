/*
 * Shows three donation amounts as buttons; tapping one opens an alert dialog whose message points
 * to a web page whose path ends with that amount (10, 20 or 50). The three listeners differ only
 * in that message, and no listener keeps any state between taps.
 */
package com.galrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class darDonacion extends Activity {
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);			
	// The layout must be set first, because findViewById searches only the inflated content and
	// would otherwise return null for the three buttons.
	setContentView(R.layout.dardonacion);	
	Button diez = (Button)findViewById(R.id.diez);
	Button veinte = (Button)findViewById(R.id.veinte);
	Button cincuenta = (Button)findViewById(R.id.cincuenta);
	
	diez.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	// A new dialog is built on every tap, tied to this activity's window through
	    	// darDonacion.this.
	    	final AlertDialog alertDialog = new AlertDialog.Builder(darDonacion.this).create();
			alertDialog.setTitle("Donación");
			alertDialog.setMessage("Ingresa desde tu PC o Celular a http://www.tienda-app.example/10.html");
			// The listener is empty, so pressing Aceptar only closes the dialog through the
			// AlertDialog default behavior.
			alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    			    	  
			      }
			    });
			alertDialog.show();
	      }
	    });
	
	veinte.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	final AlertDialog alertDialog = new AlertDialog.Builder(darDonacion.this).create();
			alertDialog.setTitle("Donación");
			alertDialog.setMessage("Ingresa desde tu PC o Celular a http://www.tienda-app.example/20.html");
			alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			      }
			    });
			alertDialog.show();
	      }
	    });
	
	cincuenta.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	final AlertDialog alertDialog = new AlertDialog.Builder(darDonacion.this).create();
			alertDialog.setTitle("Donación");
			alertDialog.setMessage("Ingresa desde tu PC o Celular a http://www.tienda-app.example/50.html");
			alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			      }
			    });
			alertDialog.show();
	    	  
	    	  
	      }
	    });
}
}
