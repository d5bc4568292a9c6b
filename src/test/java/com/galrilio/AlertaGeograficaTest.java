package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertaGeograficaTest {
	/**
	 * Must match the action of the filter that ProximityIntentReceiver is registered with; the
	 * first test checks this through hasAction.
	 */
	private static final String ACCION = "com.galrilio.AlertaGeograficaLlegada";

	private static AlertaGeografica alertaDeObservatorio(boolean conUbicacion) {
		Activity estaciones = Robolectric.buildActivity(listadoEstaciones.class, new Intent().putExtra("linea", "1")).setup().get();
		estaciones.findViewById(R.id.cmdAgregarAlerta).performClick();
		Intent intent = shadowOf(estaciones).getNextStartedActivity();
		assertEquals(AlertaGeografica.class.getName(), intent.getComponent().getClassName());
		assertEquals("19.3985,-99.2004", intent.getStringExtra("coordenadas"));
		// The fix is set before AlertaGeografica is built. With conUbicacion false, no last known
		// location exists, which is the case that ends in the GPS error toast.
		if (conUbicacion) {
			Location fijo = new Location(LocationManager.GPS_PROVIDER);
			fijo.setLatitude(19.43);
			fijo.setLongitude(-99.13);
			shadowOf((LocationManager) estaciones.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo);
		}
		AlertaGeografica alerta = Robolectric.buildActivity(AlertaGeografica.class, intent).setup().get();
		alerta.findViewById(R.id.button1).performClick();
		return alerta;
	}

	private static Intent llegaAlArea(Context contexto, boolean entrando) throws Exception {
		// Sends the broadcast the way LocationManager would, with a fill-in intent that carries
		// KEY_PROXIMITY_ENTERING. idleMainLooper then delivers it to the registered receivers.
		PendingIntent.getBroadcast(contexto, 0, new Intent(ACCION), 0).send(contexto, 0,
				new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entrando));
		ShadowLooper.idleMainLooper();
		// Returns null when the receiver started nothing, which is what alSalirDelAreaNoAvisa
		// expects.
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void alEntrarAlAreaDeLaEstacionLlegaLaNotificacion() throws Exception {
		AlertaGeografica alerta = alertaDeObservatorio(true);
		boolean registrado = false;
		for (ShadowApplication.Wrapper receptor : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// The |= means any single matching receiver is enough to make registrado true.
			registrado |= receptor.getBroadcastReceiver() instanceof ProximityIntentReceiver && receptor.getIntentFilter().hasAction(ACCION);
		}
		assertTrue(registrado);

		Intent llegada = llegaAlArea(alerta, true);
		assertEquals(AlertaGeograficaLlegada.class.getName(), llegada.getComponent().getClassName());
		// Building the arrival activity is what posts the notification that is read below with id
		// 0.
		Robolectric.buildActivity(AlertaGeograficaLlegada.class, llegada).setup();
		NotificationManager avisos = (NotificationManager) alerta.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification aviso = shadowOf(avisos).getNotification(0);
		assertEquals("Has llegado a tu destino", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void alSalirDelAreaNoAvisa() throws Exception {
		AlertaGeografica alerta = alertaDeObservatorio(true);
		assertEquals(null, llegaAlArea(alerta, false));
	}

	@Test
	public void sinUbicacionAvisaErrorEnGps() {
		alertaDeObservatorio(false);
		assertEquals("Error en GPS. Cancelando...", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.getBroadcastReceiver() instanceof ProximityIntentReceiver));
	}

	@Test
	public void cancelarQuitaLaAlerta() {
		AlertaGeografica alerta = alertaDeObservatorio(true);
		alerta.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf((LocationManager) alerta.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void guardarDosVecesYCancelarApagaElGps() {
		// Saving twice without a fix and then cancelling must still leave no location listener
		// behind.
		AlertaGeografica alerta = alertaDeObservatorio(false);
		alerta.findViewById(R.id.button1).performClick();
		alerta.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf((LocationManager) alerta.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}
}
