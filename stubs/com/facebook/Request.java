// Stand-in for the Facebook SDK 3.x com.facebook.Request (not the real library), written from this
// app's call sites (fragment/SettingFragment, ShareActivity). It answers the three requests the app
// makes from StandIn: GET me, GET /fql (the user query), POST me/photos (kept in StandIn.photoPosts).
package com.facebook;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

public class Request {

	/** The one FQL form answered: columns of the signed-in user. */
	private static final Pattern FQL_ME = Pattern.compile(
			"^\\s*SELECT\\s+(.+?)\\s+FROM\\s+user\\s+WHERE\\s+uid\\s*=\\s*me\\(\\)\\s*$", Pattern.CASE_INSENSITIVE);

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject graphObject = response.getGraphObject();
				callback.onCompleted(graphObject == null ? null : new GraphUser(graphObject.getInnerJSONObject()),
						response);
			}
		});
	}

	public RequestAsyncTask executeAsync() {
		return executeBatchAsync(this);
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	Callback getCallback() {
		return callback;
	}

	/** Answers this request; called off the main thread by RequestAsyncTask. */
	Response run() {
		JSONObject me = StandIn.me;
		if (session == null || !session.isOpened()) {
			return new Response(null, "session is not open");
		}
		if (me == null) {
			return new Response(null, "no Facebook user is signed in");
		}
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			if (path.equals("me") && httpMethod == HttpMethod.GET) {
				return new Response(new GraphObject(new JSONObject(me.toString())), null);
			}
			if (path.equals("fql") && httpMethod == HttpMethod.GET) {
				return answerFql(me, parameters.getString("q"));
			}
			if (path.equals("me/photos") && httpMethod == HttpMethod.POST) {
				StandIn.photoPosts.add(new Bundle(parameters));
				JSONObject answer = new JSONObject();
				answer.put("id", String.valueOf(StandIn.photoPosts.size()));
				return new Response(new GraphObject(answer), null);
			}
		} catch (JSONException e) {
			return new Response(null, e.getMessage());
		}
		return new Response(null, "unsupported request: " + httpMethod + " " + graphPath);
	}

	/** {"data":[row]}: the asked columns of the signed-in user; a column the identity lacks is left out. */
	private static Response answerFql(JSONObject me, String query) throws JSONException {
		Matcher matcher = FQL_ME.matcher(query == null ? "" : query);
		if (!matcher.matches()) {
			return new Response(null, "unsupported query: " + query);
		}
		JSONObject row = new JSONObject();
		for (String column : matcher.group(1).split(",")) {
			column = column.trim();
			row.put(column, me.opt(graphField(column)));
		}
		JSONObject answer = new JSONObject();
		answer.put("data", new JSONArray().put(row));
		return new Response(new GraphObject(answer), null);
	}

	/** The "me" field an FQL user column reads. */
	private static String graphField(String column) {
		if (column.equals("uid")) {
			return "id";
		}
		if (column.equals("sex")) {
			return "gender";
		}
		if (column.equals("birthday_date")) {
			return "birthday";
		}
		if (column.equals("pic")) {
			return "picture";
		}
		return column;
	}
}
