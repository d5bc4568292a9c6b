package com.galrilio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base de datos de las estaciones: crea y llena la tabla estaciones con el script res/raw/estaciones.sql,
 * una sentencia por renglón.
 */
public class metro extends SQLiteOpenHelper {

	// Contexto de la aplicación, para quien consulta las estaciones sin uno propio (Dijkstra).
	static Context contexto;

	public metro(Context context, boolean copia) {
		super(context, "metro.db", null, 1);
		contexto = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader lector = new BufferedReader(new InputStreamReader(
					contexto.getResources().openRawResource(R.raw.estaciones), "UTF-8"));
			String renglon;
			while ((renglon = lector.readLine()) != null) {
				if (renglon.trim().length() > 0)
					db.execSQL(renglon);
			}
			lector.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int anterior, int nueva) {
	}
}
