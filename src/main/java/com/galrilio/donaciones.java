/*
 * Displays a fixed donation request, written as inline HTML with a single link, inside the WebView
 * of the verimagen layout.
 */
package com.galrilio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class donaciones extends Activity {
	
	private WebView myWebView;
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Bundle parametros = this.getIntent().getExtras();
		setContentView(R.layout.verimagen);
		myWebView = (WebView) findViewById(R.id.webView);
		FrameLayout content = (FrameLayout) this.getWindow().getDecorView().findViewById(android.R.id.content);
		
		String html1 = "<p>Con el fin de continuar con el desarrollo de esta aplicación " +
				" y agregar más opciones, puedes hacer una donación de 10, 20 o 50 pesos vía MercadoPago, el no donar de ninguna manera afectara que sigas recibiendo  actualizaciones o se te limitaran funciones por lo que es totalmente  voluntario.</p>" +
				" <a href='http://autor-app.example/donaciones/'>Realizar Donación</a></p>";
		// The text is wrapped in a center element so the WebView renders the paragraph and link
		// centered.
		String datos = "<html><center>" + html1 + "</html>";
		// Empty strings are passed as the base URL and history URL, so the page is loaded from the
		// string alone with UTF-8 encoding.
		myWebView.loadDataWithBaseURL("", datos, "text/html", "utf-8", "");
		
		}
	}
