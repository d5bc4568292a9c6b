/*
 * Builds an unweighted graph of the tipo 1 stations from the content provider and finds the route
 * with the fewest hops between two of their auxiliar values. The constructor links each row to the
 * previous one when both share a linea. traeRuta then searches that map with unit edge weights.
 * The constructor reads metro.contexto, so a metro helper must have been created first.
 */
package com.galrilio;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Ruta más corta (menos estaciones) entre dos estaciones del Metro. Los nodos son los auxiliar de la
 * tabla estaciones; dos estaciones seguidas (por _id) de la misma línea son vecinas.
 */
public class Dijkstra {

	/**
	 * Keys are auxiliar values. Each list holds that node's neighbours, and every link is stored
	 * in both directions.
	 */
	private HashMap<Integer, ArrayList<Integer>> vecinos = new HashMap<Integer, ArrayList<Integer>>();

	public Dijkstra() {
		Cursor cursor = metro.contexto.getContentResolver().query(ESTACIONESContentProvider.CONTENT_URI,
				null, "tipo = ?", new String[] { "1" }, "_id ASC");
		// Starts as null so the first row is never linked: for example, rows (L1,5), (L1,6),
		// (L2,7) give 5↔6 and leave 7 alone.
		String lineaAnterior = null;
		int auxAnterior = -1;
		while (cursor.moveToNext()) {
			String linea = cursor.getString(cursor.getColumnIndex("linea"));
			int aux = cursor.getInt(cursor.getColumnIndex("auxiliar"));
			if (!vecinos.containsKey(aux))
				vecinos.put(aux, new ArrayList<Integer>());
			if (linea.equals(lineaAnterior)) {
				vecinos.get(aux).add(auxAnterior);
				vecinos.get(auxAnterior).add(aux);
			}
			lineaAnterior = linea;
			auxAnterior = aux;
		}
		cursor.close();
	}

	/**
	 * Returns the auxiliar values from origen to destino inclusive as text, or an empty list when
	 * destino can't be reached. When origen equals destino the result is just [origen].
	 */
	public ArrayList<String> traeRuta(int origen, int destino) {
		HashMap<Integer, Integer> distancia = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> anterior = new HashMap<Integer, Integer>();
		HashSet<Integer> visitados = new HashSet<Integer>();
		// A node that has a distance but is not yet visited is on the frontier.
		distancia.put(origen, 0);
		while (true) {
			// Nodo no visitado más cercano
			int actual = -1;
			for (Integer nodo : distancia.keySet()) {
				if (!visitados.contains(nodo) && (actual == -1 || distancia.get(nodo) < distancia.get(actual)))
					actual = nodo;
			}
			// Stops when nothing reachable is left or when destino is picked, because its distance
			// is final at that point.
			if (actual == -1 || actual == destino)
				break;
			visitados.add(actual);
			for (Integer vecino : vecinos.get(actual)) {
				if (!distancia.containsKey(vecino) || distancia.get(actual) + 1 < distancia.get(vecino)) {
					distancia.put(vecino, distancia.get(actual) + 1);
					anterior.put(vecino, actual);
				}
			}
		}
		ArrayList<String> ruta = new ArrayList<String>();
		if (!distancia.containsKey(destino))
			return ruta;
		// origen has no entry in anterior, so the walk stops there: with anterior {6:5, 7:6} and
		// destino 7 it collects 7,6,5, which is then reversed.
		for (Integer nodo = destino; nodo != null; nodo = anterior.get(nodo))
			ruta.add(nodo.toString());
		Collections.reverse(ruta);
		return ruta;
	}
}
