/*
 * Arrival screen: shows the proximidad layout and posts a notification saying the destination was
 * reached; tapping it opens Inicio.
 */
package com.galrilio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlertaGeograficaLlegada extends Activity{
	 
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);

	 setContentView(R.layout.proximidad);
	 Intent intent = new Intent(this, Inicio.class);
		
	 mManager=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		
	 Notification notification=new Notification.Builder(this).setSmallIcon(R.drawable.icon).setTicker("Notify").setWhen(System.currentTimeMillis())
		.setContentTitle("Metro Mexico").setContentText("Has llegado a tu destino").setContentIntent(PendingIntent.getActivity(getBaseContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK)).build();
	 // The fixed id 0 makes each new arrival replace the previous notification instead of adding
	 // another.
	 mManager.notify(0, notification);
	 }
	
	 private NotificationManager mManager;
 
}
