/*
 * Shows one image from the app's assets folder in a white WebView with zoom. The file name comes
 * from the "archivo" extra and is wrapped in a small HTML page.
 */
package com.galrilio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class verImagen extends Activity {
	private WebView myWebView;
	private static final FrameLayout.LayoutParams ZOOM_PARAMS =
			new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String archivo;
		Bundle bun = this.getIntent().getExtras();
		// The extras must exist and hold "archivo", because bun is dereferenced without a check.
		archivo = bun.getString("archivo");
		setContentView(R.layout.verimagen);
		myWebView = (WebView) findViewById(R.id.webView);
		myWebView.setBackgroundColor(Color.WHITE);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		String webData ="<html><center><img src='file:///android_asset/"+archivo+"'></html>";
		myWebView.loadDataWithBaseURL("",webData,"text/html","utf-8","");

	}
}
