/*
 * Displays tips as a grid of square tiles and opens a dialog for the tapped tip. When the network
 * state is not 3, init starts AsyncTips, which sends the last update date stored for "Tips" to the
 * web service helper and then, on success, calls setData. Otherwise init calls setData directly.
 * setData reads the tips from the local database, and frameLayoutAddView places one TipsItemView
 * per tip at absolute margins inside mFrameGroup. The loading view's refresh click reruns the
 * fetch when online, and onDestroyView finds each tile by its tip's photo value and releases it.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsTips;
import com.valderia.audi.dbhelper.TipsDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TipsItemView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.TipsWSHelper;

import java.util.List;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class TipsFragment extends Fragment {
	public final static String TAG = "TipsFragment";
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;

	private TitleBarView mTitleBarView;

	private LoadingView mLoadingView;
	private FrameLayout mFrameGroup;

	private List<clsTips> mColTips;
	/**
	 * Local folder and remote base address handed to every tile, which uses them together with
	 * mImageCache to get its picture.
	 */
	private String mPhotoPath;
	private String mPhotoUrl;
	/**
	 * A single cache instance shared by all tiles built in one init.
	 */
	private ImageCache mImageCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_tips, container, false);
		findView();
		setupTitleBar();
		init();

		return mBaseView;
	}

	private void init() {
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "Tips/";
		mPhotoUrl = "http://tips-server.example/Tips/";
		mImageCache = new ImageCache();
		mLoadingView.setOnRefClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh taps while the state is 3 do nothing.
				if (NetworkUtils.getNetWorkState(mContext) != 3) {
					new AsyncTips(mContext, mLoadingView).execute();
				}
			}
		});

		// Network state 3 means offline: show the locally stored tips
		if (NetworkUtils.getNetWorkState(mContext) != 3) {
			new AsyncTips(mContext, mLoadingView).execute();
		} else {
			setData();
		}
	}

	private void setupTitleBar() {
		// Level 1 with a back button; the back handler hides the keyboard, then pops this fragment
		// off the back stack.
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setIcon(R.drawable.tips2);
		mTitleBarView.setTitle(getResources().getString(R.string.title006));
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();

			}
		});
	}

	private void findView() {
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		mFrameGroup = (FrameLayout) mBaseView.findViewById(R.id.frameLayout);

		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTitleBarView.destoryView();
		TipsItemView oTipsItemView;
		if (mColTips != null) {
			for (int i = 0; i < mColTips.size(); i++) {
				// Looks up each tile using the tip's photo value as its tag; tips whose tile is
				// not found are skipped.
				oTipsItemView = (TipsItemView) mFrameGroup.findViewWithTag(mColTips.get(i).getPhoto());
				if (oTipsItemView != null) {
					oTipsItemView.DestroyView();
				}
			}
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mNavActivity.setLevel(1, this);
		}
	}

	private void setData() {

		// Also reached from AsyncTips after a successful fetch, so online use shows whatever the
		// web service helper left in the local database.
		mColTips = new TipsDBHelper(mContext).getTipses("");
		frameLayoutAddView();

	}

	// Lays the tips out as a grid of square tiles, CanvSize per row
	private void frameLayoutAddView() {
		if (mColTips != null && mColTips.size() > 0) {
			int row = 0;
			int col = 0;
			int count = mColTips.size();
			// Six 50-unit tiles per row; rows rounds up, e.g. 14 tips give 14/6=2 plus one for the
			// remainder of 2, so 3 rows and a frame height of getScaledValue(150).
			int CanvSize = 6, size = 50;
			int rows = count / CanvSize;
			if (count % CanvSize != 0) {
				rows = rows + 1;
			}
			ViewGroup.LayoutParams params = mFrameGroup.getLayoutParams();
			params.height = DisplayUtils.getScaledValue(rows * size);
			TipsItemView modelItemView;
			clsTips oclsTips;
			for (int i = 0; i < count; i++) {
				oclsTips = mColTips.get(i);

				modelItemView = new TipsItemView(mContext);
				modelItemView.setData(oclsTips, mImageCache, mPhotoPath, mPhotoUrl);
				// Position is computed in unscaled units (row 2, col 3 gives top 100, left 150),
				// and setupView converts every size and margin with DisplayUtils.getScaledValue.
				setupView(modelItemView, size, size, row * size, col * size);
				modelItemView.setOnClickListener(imgClickListener);
				mFrameGroup.addView(modelItemView);

				// Wraps after the sixth column, e.g. index 5 sits at col 5 and index 6 at row 1,
				// col 0.
				if (col == CanvSize - 1) {
					row += 1;
					col = 0;
				} else {
					col += 1;
				}
			}

		}
	}

	private View.OnClickListener imgClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TipsItemView oItemView = (TipsItemView) v;
			// Builds the dialog around the tip held by the tapped tile and shows it with an empty
			// tag.
			SelTipsFragment oSelTipsFragment = new SelTipsFragment(oItemView.getoclsTips());
			oSelTipsFragment.show(getFragmentManager(), "");
		}

	};

	private void setupView(View view, int w, int h, int topmargin, int leftmargin) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		layoutParams.gravity = Gravity.TOP;
		layoutParams.width = DisplayUtils.getScaledValue(w);
		layoutParams.height = DisplayUtils.getScaledValue(h);
		layoutParams.topMargin = DisplayUtils.getScaledValue(topmargin);
		layoutParams.leftMargin = DisplayUtils.getScaledValue(leftmargin);

	}

	@SuppressLint("NewApi")
	private class AsyncTips extends AsyncLoadData<String> {

		public AsyncTips(Context context, LoadingView loadingView) {
			super(context, loadingView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {

				String pUpdateDateTime = new DatabaseHelper(mContext).getUpdateDate("Tips");
				new TipsWSHelper(mContext).getTips(pUpdateDateTime);

			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				return -1;
			}
			return 1;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// On -1 the grid is left as it was; only a result of 1 rebuilds it from the database.
			if (result == -1) {
			} else if (result == 1) {
				setData();
			}
		}
	}
}
