// Settings holder of the Facebook SDK 3.x stand-in (com.facebook.*; not the real library, written from
// this app's call sites). Tests set the signed-in Facebook identity here and read what was posted.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import android.os.Bundle;

public final class StandIn {

	/**
	 * The signed-in Facebook user in Graph "me" form, all values strings: id, name, first_name,
	 * last_name, username, birthday, gender, email, picture (a URL). "me" answers with a copy of it, the
	 * /fql user query with the asked columns taken from it (uid=id, sex=gender, birthday_date=birthday,
	 * pic=picture; a field it lacks is left out). Null: every request answers with an error.
	 */
	public static JSONObject me;

	/** The parameters (name, source) of each POST to me/photos, oldest first. */
	public static final List<Bundle> photoPosts = new CopyOnWriteArrayList<Bundle>();

	private StandIn() {
	}
}
