/*
 * Loads products from ProductWSHelper five per page and shows them in a pull-to-refresh list. The
 * first load, a pull-down and the loading view's refresh click each run AnsyRefresh, which fetches
 * page 1, replaces the list and adapter, and resets the page counter. A pull-up runs AnsyMore,
 * which fetches the page after mCurPageIndex, appends the items not yet present and advances the
 * counter. mocolProducts is shared by both tasks, the adapter and the detail page. Tapping an item
 * adds a ProductDtlFragment on top of this one, which is kept hidden on the back stack rather than
 * replaced.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.ProductAdapter;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.ProductItemView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ProductWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 產品列表
 *
 */
public class ProductListFragment extends Fragment {

	public static final String TAG = "ProductListFragment";
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;
	private LoadingView mLoadingView;
	private PullToRefreshListView mPTRListView;
	private TextView txtNoData;
	private ProductAdapter mProductAdapter;
	private ListView lvShopping;
	private TitleBarView mTitleBarView;
	/**
	 * Number of the last page loaded; 0 until the first refresh succeeds, then 1, then raised by
	 * each successful AnsyMore.
	 */
	private int mCurPageIndex;

	/**
	 * The list of loaded products. It is set by AnsyRefresh, grown in place by AnsyMore and passed
	 * whole to the detail fragment.
	 */
	private List<clsProduct> mocolProducts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_productlist, container, false);
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}

	private void init() {
		mLoadingView.setOnRefClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading view's refresh click runs the same first-page load as a pull-down.
				new AnsyRefresh(mContext, mLoadingView).execute();
			}
		});

		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new AnsyRefresh(mContext, mLoadingView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one loaded, e.g. with mCurPageIndex 1 this
				// fetches page 2.
				new AnsyMore().execute(mCurPageIndex + 1);
			}
		});
		lvShopping = mPTRListView.getRefreshableView();
		// The ListView shows txtNoData whenever its adapter is missing or empty.
		lvShopping.setEmptyView(txtNoData);
		lvShopping.setOnItemClickListener(mItemClickListener);
		// The first load runs as soon as the view is built, so mocolProducts and the adapter exist
		// only after it succeeds.
		new AnsyRefresh(mContext, mLoadingView).execute();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is shifted down by one to map it to the adapter index.
			final clsProduct oClsProduct = mProductAdapter.getItem(position - 1);
			if (oClsProduct != null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);
				
				ProductDtlFragment fragment = new ProductDtlFragment();
				Bundle oArguments = new Bundle();
				oArguments.putString("ProductID", oClsProduct.getProductID());
				oArguments.putBoolean("isAddFavorite", true);
				// The cast only works if mocolProducts is an ArrayList at runtime; the detail page
				// gets every loaded product, not just the tapped one.
				oArguments.putParcelableArrayList("colProduct", (ArrayList<? extends Parcelable>) mocolProducts);
				fragment.setArguments(oArguments);
				
				// add plus hide keeps this fragment and its list alive underneath, and
				// addToBackStack lets back reverse both steps.
				ft.add(R.id.fragmentLayout, fragment, ProductDtlFragment.TAG);
				ft.hide(ProductListFragment.this);
				ft.addToBackStack(ProductDtlFragment.TAG);
				ft.commit();
			}
		}
	};

	private void setupTitleBar() {
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title005));
		mTitleBarView.setIcon(R.drawable.shopping2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				ProductListFragment.this.getFragmentManager().popBackStack();
			}
		});
	}

	private void findView() {
		mPTRListView = (PullToRefreshListView) mBaseView.findViewById(R.id.pull_refresh_list);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBar);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the nav level is reapplied when this fragment is shown again; the title bar is left
		// as it was.
		if (!hidden)
			mNavActivity.setLevel(1, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTitleBarView.destoryView();
		// Releases each ProductItemView currently attached as a child before the adapter is
		// detached and its cache cleared.
		for (int i = 0; i < lvShopping.getChildCount(); i++) {
			if (lvShopping.getChildAt(i) instanceof ProductItemView) {
				ProductItemView layout = (ProductItemView) lvShopping.getChildAt(i);
				layout.DestroyView();
			}
		}
		lvShopping.setAdapter(null);
		if (mProductAdapter != null) {
			mProductAdapter.destroyCache();
		}
	}

	private class AnsyRefresh extends AsyncLoadData<Integer> {
		private List<clsProduct> mProducts;

		public AnsyRefresh(Context context, LoadingView loading) {
			super(context, loading);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// params is ignored; it always fetches page 1 with 5 items per page.
				mProducts = new ProductWSHelper(mContext).getProductInfoByPage(1, 5);
				return 1;
			} catch (NoServerException e) {
				// On NoServerException the task returns -1, so onPostExecute leaves the list and
				// page counter unchanged.
				ToastUtils.showNoServerException(mContext);
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The tag is set only once, on the first completion, and later refreshes leave it as
			// it is.
			if (mLoadingView.getTag() == null) {
				mLoadingView.setTag("NoShow");
			}
			// Ends the pull indicator whether the load succeeded or failed.
			if (mPTRListView.isRefreshing()) {
				mPTRListView.onRefreshComplete();
			}
			if (result == 1) {
				// A successful refresh swaps in a new list and a new adapter, dropping every later
				// page, and resets the counter to 1.
				mocolProducts = mProducts;
				mProductAdapter = new ProductAdapter(mContext, mocolProducts);
				lvShopping.setAdapter(mProductAdapter);
				mCurPageIndex = 1;
			}
		}
	}

	private class AnsyMore extends AsyncTask<Integer, Integer, Integer> {
		private List<clsProduct> mProducts;

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// params[0] is the page number passed by the pull-up listener, with 5 items per
				// page.
				mProducts = new ProductWSHelper(mContext).getProductInfoByPage(params[0], 5);
				return 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mPTRListView.isRefreshing()) {
				mPTRListView.onRefreshComplete();
			}
			// Items are appended only once a first refresh has created the list.
			if (result == 1 && mocolProducts != null) {
				// Products already in the list are skipped, so a page that overlaps what is loaded
				// adds only the new items.
				for (clsProduct Product : mProducts) {
					if (!mocolProducts.contains(Product)) {
						mocolProducts.add(Product);
					}
				}
				mProductAdapter.notifyDataSetChanged();
				// The counter only advances on success, so after a failure the next pull-up asks
				// for the same page again.
				mCurPageIndex++;
			}
		}
	}

}
