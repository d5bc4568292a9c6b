/*
 * Holds one parsed feed: title, distance, link and time strings, plus its items in insertion
 * order. `RSSHandler` fills it during parsing. Each string stays null until its setter runs.
 */
package com.galrilio;

import java.util.List;
import java.util.Vector;

public class RSSFeed {
	// private variables
	private String title            = null;
	private String distancia        = null;
	private String link             = null;
	private String tiempo           = null;
	private List<RSSItem> itemList;

	// constructor
	RSSFeed() {
		// Starts empty with capacity 0 and grows as items are added; `getList` returns this live
		// list.
		itemList = new Vector<RSSItem>(0);
	}

	void addItem(RSSItem item) {
		itemList.add(item);

	}

	RSSItem getItem(int location) {
		return itemList.get(location);
	}

	List<RSSItem> getList() {
		return itemList;
	}

	// Setters
	void setTitle(String value) {
		title = value;
	}
	void setDistancia(String value) {
		distancia = value;
	}
	void setLink(String value) {
		link = value;
	}
	void setTiempo(String value) {
		tiempo = value;
	}


	// Getters
	String getTitle() {
		return title;
	}
	String getDistancia() {
		return distancia;
	}
	String getLink() {
		return link;
	}
	String getTiempo() {
		return tiempo;
	}
}
