/*
 * Base for loading tasks that drive a LoadingView. At start it shows the view unless the view is
 * tagged, and it cancels when offline. On completion it hides the view for a result of 1 or null,
 * and otherwise shows the no-network panel.
 */
package com.valderia.audi.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.valderia.audi.R;
import com.valderia.audi.view.LoadingView;

import valderia.libs.util.NetworkUtils;

public abstract class AsyncLoadData<T> extends AsyncTask<T, Integer, Integer> {
	public static final int NO_NETWORD = -8;

	private Context mContext;
	private LoadingView mLoadingView;

	public AsyncLoadData(Context context, LoadingView oLoadingView) {
		mContext = context;
		mLoadingView = oLoadingView;
	}

	@Override
	protected void onPreExecute() {
		// A non-null tag stops the loading view from showing at start; the offline case below
		// still shows it.
		if (mLoadingView.getTag() == null) {
			mLoadingView.setVisibility(View.VISIBLE);
		}

		mLoadingView.hideNoNetword();

		// 3 = no network available
		if (NetworkUtils.getNetWorkState(mContext) == 3) {
			Toast.makeText(mContext, mContext.getString(R.string.no_netword),
					Toast.LENGTH_SHORT).show();
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showNoNetword();
			// cancel(true) marks the task cancelled, so AsyncTask calls onCancelled rather than
			// onPostExecute, and this class's result handling does not run.
			cancel(true);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if ((result == null) || (result == 1)) {
			mLoadingView.setVisibility(View.GONE);
		} else {
			Toast.makeText(mContext, mContext.getString(R.string.no_netword),
					Toast.LENGTH_SHORT).show();
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showNoNetword();
		}
	}
}
