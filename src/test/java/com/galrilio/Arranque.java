/*
 * Drives the launch path step by step. arranca builds Inicio and advances the main looper by three
 * seconds before reading the intent Inicio started. It builds MainActivity from that intent and
 * finally builds the activity named by the current tab's intent. muestra snapshots each screen,
 * and textos collects its visible texts.
 */
package com.galrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as the launcher does (mvn test -Dtest=Arranque): Inicio's
 * splash, then MainActivity and the screen of the tab it shows. Writes a PNG of each under
 * target/pantallas/ and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {
	@Test
	public void arranca() throws Exception {
		Activity inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		muestra("inicio", inicio);
		// The looper clock does not move by itself, so delayed work posted by Inicio only runs
		// once it is advanced here.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity principal = Robolectric.buildActivity(MainActivity.class,
				shadowOf(inicio).getNextStartedActivity()).setup().get();
		muestra("main", principal);
		// Robolectric does not start a tab's content: the selected tab's intent is started here.
		ShadowTabHost tabs = shadowOf(principal.getTabHost());
		Intent pestana = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		muestra("pestana", Robolectric.buildActivity(
				Class.forName(pestana.getComponent().getClassName()).asSubclass(Activity.class),
				pestana).setup().get());
	}

	private static void muestra(String nombre, Activity actividad) throws Exception {
		View vista = actividad.getWindow().getDecorView();
		// Uses the decor view's size after setup; a zero width or height would make createBitmap
		// throw.
		Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		// Relative to the working directory of the test run; mkdirs does nothing if the folder
		// already exists.
		new File("target/pantallas").mkdirs();
		try (FileOutputStream salida = new FileOutputStream("target/pantallas/" + nombre + ".png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		StringBuilder textos = new StringBuilder();
		textos(vista, textos);
		// For example, a screen with texts "A" and "B" prints "== MainActivity
		// (target/pantallas/main.png): [A] [B]".
		System.out.println("== " + actividad.getClass().getSimpleName() + " (target/pantallas/" + nombre
				+ ".png):" + textos);
	}

	private static void textos(View vista, StringBuilder textos) {
		// An INVISIBLE or GONE view is skipped together with all of its children.
		if (vista.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so blank labels add nothing to the output.
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			textos.append(" [").append(((TextView) vista).getText()).append(']');
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i), textos);
			}
		}
	}
}
