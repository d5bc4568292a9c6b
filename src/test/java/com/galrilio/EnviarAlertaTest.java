/*
 * Drives the alert-sending screen under Robolectric and checks what reaches the local alert
 * service. Each test starts a local HTTP server and opens EnviarAlerta from MainActivity's menu
 * through envia, which returns the message of the resulting dialog. The test then inspects the
 * service's received list, or points the service address at a closed port to force a failure.
 */
package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servicios.Alertas;
import servicios.ServiciosLocales;

@RunWith(RobolectricTestRunner.class)
public class EnviarAlertaTest {
	private HttpServer servidor;

	@Before
	public void inicia() throws Exception {
		servidor = ServiciosLocales.iniciar(0);
		// AsyncTask work runs synchronously on the calling thread, so the send finishes before
		// envia idles the looper and reads the dialog.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void detiene() {
		ServiciosLocales.detener(servidor);
	}

	/** MainActivity's menu → EnviarAlerta: picks the station from the dropdown, the alert type, and sends. */
	private String envia(String estacion, int tipo) {
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(principal).clickMenuItem(R.id.enviaralerta);
		EnviarAlerta actividad = Robolectric.buildActivity(EnviarAlerta.class, shadowOf(principal).getNextStartedActivity()).setup().get();
		AutoCompleteTextView campo = actividad.findViewById(R.id.estacion);
		if (estacion != null) {
			campo.showDropDown();
			// Idling lets the dropdown adapter fill before the loop scans it. Every item equal to
			// estacion gets selected, so if there are duplicates the last match wins.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < campo.getAdapter().getCount(); i++) {
				if (campo.getAdapter().getItem(i).equals(estacion)) {
					campo.setListSelection(i);
				}
			}
			campo.performCompletion();
		}
		((Spinner) actividad.findViewById(R.id.tipoAlerta)).setSelection(tipo);
		actividad.findViewById(R.id.buttonGenera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void elReporteLlegaCifradoYElServicioLoLee() {
		assertEquals("Alerta enviada con exito", envia("Pino Suárez Línea 2", 2));
		// Only the newest received entry is read, so earlier entries in the list do not affect the
		// check.
		String[] campos = Alertas.recibidas.get(Alertas.recibidas.size() - 1).split(",");
		assertEquals("Test", campos[0]);
		assertEquals("1", campos[2]);
		assertEquals("2", campos[3]);
		assertEquals("2", campos[5]);
		Cursor pino = RuntimeEnvironment.getApplication().getContentResolver().query(ESTACIONESContentProvider.CONTENT_URI, null,
				"estacion = ? AND linea = ?", new String[] { "Pino Suárez", "2" }, null);
		pino.moveToFirst();
		assertEquals(pino.getString(pino.getColumnIndex("_id")), campos[4]);
	}

	@Test
	public void sinEstacionPideTodosLosCampos() {
		int antes = Alertas.recibidas.size();
		assertEquals("Todos los campos son obligatorios", envia(null, 0));
		// An unchanged count shows that nothing was sent when no station was chosen.
		assertEquals(antes, Alertas.recibidas.size());
	}

	@Test
	public void sinServicioAvisaDelError() throws Exception {
		ServerSocket cerrado = new ServerSocket(0);
		// Binding port 0 gets a free port, and closing it leaves an address with no listener.
		cerrado.close();
		// Pointing the services property at that dead port makes the send fail, so the error
		// dialog appears.
		System.setProperty("galrilio.servicios", "http://127.0.0.1:" + cerrado.getLocalPort());
		assertEquals("Ocurrio un error al enviar la alerta", envia("Pino Suárez Línea 2", 0));
	}
}
