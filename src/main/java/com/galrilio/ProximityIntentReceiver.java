package com.galrilio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Receives the proximity alert set by AlertaGeografica. On entering the area it opens
 * AlertaGeograficaLlegada, which posts the arrival notification; leaving the area does nothing.
 */
public class ProximityIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
			Intent llegada = new Intent(context, AlertaGeograficaLlegada.class);
			llegada.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(llegada);
		}
	}
}
