package com.galrilio.realidad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point shown in the augmented reality view: id, name, description, type and position. The page
 * tutorial1.html receives a JSON array of these objects.
 */
public class PoiBean {
	private String id;
	private String name;
	private String description;
	private int type;
	private double latitude;
	private double longitude;

	public PoiBean(String id, String name, String description, int type, double latitude, double longitude) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("id", id);
		objeto.put("name", name);
		objeto.put("description", description);
		objeto.put("type", type);
		objeto.put("latitude", latitude);
		objeto.put("longitude", longitude);
		return objeto;
	}
}
