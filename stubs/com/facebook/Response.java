// Stand-in for the Facebook SDK 3.x com.facebook.Response (not the real library), written from this
// app's call sites (fragment/SettingFragment, ShareActivity): the answer's object, or an error message.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final String error;

	Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** Null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Why the request failed, or null when it succeeded. */
	public String getError() {
		return error;
	}
}
