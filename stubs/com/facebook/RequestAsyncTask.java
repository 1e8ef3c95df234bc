// Stand-in for the Facebook SDK 3.x com.facebook.RequestAsyncTask (not the real library), written from
// this app's call sites (ShareActivity, and Request.executeAsync/executeBatchAsync): answers the
// requests off the main thread, then calls each one's callback on the main thread.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected List<Response> doInBackground(Void... params) {
		List<Response> responses = new ArrayList<Response>();
		for (Request request : requests) {
			responses.add(request.run());
		}
		return responses;
	}

	@Override
	protected void onPostExecute(List<Response> responses) {
		for (int i = 0; i < requests.length; i++) {
			if (requests[i].getCallback() != null) {
				requests[i].getCallback().onCompleted(responses.get(i));
			}
		}
	}
}
