// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphUser (not the real library), written from
// this app's call sites (fragment/SettingFragment): a Graph user object read by field name.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return (String) getProperty("id");
	}

	public String getName() {
		return (String) getProperty("name");
	}

	public String getFirstName() {
		return (String) getProperty("first_name");
	}

	public String getLastName() {
		return (String) getProperty("last_name");
	}

	public String getUsername() {
		return (String) getProperty("username");
	}

	public String getBirthday() {
		return (String) getProperty("birthday");
	}
}
