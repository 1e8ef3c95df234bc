// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphObject (not the real library), written
// from this app's call sites (fragment/SettingFragment, ShareActivity): a Graph answer's JSON object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

	/** The named value, or null if absent or JSON null. */
	public Object getProperty(String propertyName) {
		Object value = json.opt(propertyName);
		return value == JSONObject.NULL ? null : value;
	}
}
