/*
 * Shows the signed-in user's favorite products as a list. The favorite IDs are read from the local
 * database, product details for those IDs are fetched from the web service on a background task,
 * and the results are reordered to match the favorites before being bound to the adapter. Tapping
 * a row opens a product detail fragment that replaces the shopping cart fragment, with a back
 * stack entry. Call init after inflation and before use, and call onDestroyView to release the row
 * views and the adapter cache.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.adapter.FavoriteProductAdapter;
import com.valderia.audi.dbclass.clsFavorite;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.dbhelper.FavoriteDBHelper;
import com.valderia.audi.fragment.ProductDtlFragment;
import com.valderia.audi.fragment.ShoppingCartFragment;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.webservice.ProductWSHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.ToastUtils;

public class FavoriteListView extends RelativeLayout {

	private LoadingView mLoadingView;
	private ListView lvFavorite;
	private TextView txtNoData;
	private Context mContext;
	private String mUserID;
	private FavoriteProductAdapter mProductAdapter;
	private ShoppingCartFragment moShoppingCartFragment;
	private List<clsFavorite> mocolFavorites;
	private List<clsProduct> mocolProducts, mocolSortProducts;
	private K2ArrayList<String> oProductIDList;
	/**
	 * Set only after a successful load. While it is true and favorites exist, init does not
	 * reload.
	 */
	private boolean isLoad = false;

	/**
	 * This constructor neither sets mContext nor inflates the layout. Only the attribute
	 * constructor prepares the view for init.
	 */
	public FavoriteListView(Context context) {
		super(context);
	}

	public FavoriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.f_favorite, this);
		findView();
	}

	private void findView() {

		lvFavorite = (ListView) findViewById(R.id.lvFavorite);
		txtNoData = (TextView) findViewById(R.id.txtNoData);
	}

	public void init(LoadingView pLoadingView,
			ShoppingCartFragment pShoppingCartFragment) {

		mUserID = UserKeeper.checkUserLogin(mContext);
		moShoppingCartFragment = pShoppingCartFragment;
		mLoadingView = pLoadingView;
		// The tag is cleared here, and onPostExecute sets it to "NoShow" once the next load
		// completes.
		mLoadingView.setTag(null);
		mLoadingView.setOnRefClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AnsyRefresh(mContext, mLoadingView)
						.execute(new String[] { mUserID });

			}
		});

		// The ListView shows txtNoData whenever there is no adapter or the adapter has no rows.
		lvFavorite.setEmptyView(txtNoData);
		lvFavorite.setOnItemClickListener(mItemClickListener);

		if (isLoad == false || mocolFavorites == null)
			new AnsyRefresh(mContext, mLoadingView)
					.execute(new String[] { mUserID });
	}

	/**
	 * Returns 1 on success and -1 if any step throws. With -1, onPostExecute leaves the current
	 * adapter unchanged.
	 */
	private class AnsyRefresh extends AsyncLoadData<String> {

		public AnsyRefresh(Context context, LoadingView pLoadingView) {
			super(context, pLoadingView);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = -1;
			ProductWSHelper helper;
			try {
				mocolFavorites = new FavoriteDBHelper(mContext)
						.getFavorites(params[0]);

				// The list is built even with no favorites, so the service is then called with an
				// empty ID list. Its order is the favorite order that SequenceFavoriteOrder
				// follows.
				oProductIDList = new K2ArrayList<String>("string",
						PropertyInfo.STRING_CLASS);
				if (mocolFavorites != null && mocolFavorites.size() > 0) {

					for (clsFavorite oClsFavorite : mocolFavorites) {
						oProductIDList.add(oClsFavorite.getProductID());
					}
				}

				helper = new ProductWSHelper(mContext);
				mocolProducts = helper.getProductsByIDList(oProductIDList);
				result = 1;
			} catch (Exception e) {
				ToastUtils.showNoServerException(mContext);
			}
			return result;

		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mLoadingView.getTag() == null)
				mLoadingView.setTag("NoShow");
			if (result == 1) {
				isLoad = true;
				mocolSortProducts = SequenceFavoriteOrder(mocolProducts);
				mProductAdapter = new FavoriteProductAdapter(mContext,
						mocolSortProducts);

				lvFavorite.setAdapter(mProductAdapter);
			}

		}

	}

	/**
	 * For each ID in oProductIDList, appends every product with that ID, and drops products whose
	 * ID is not listed. For example, IDs [B, A] and products [A, B, C] give [B, A]. It needs
	 * oProductIDList from a completed load.
	 */
	public List<clsProduct> SequenceFavoriteOrder(List<clsProduct> pocolProducts) {

		List<clsProduct> ocolSortedProducts = new ArrayList<clsProduct>();
		for (int i = 0; i < oProductIDList.size(); i++) {
			for (clsProduct oClsProduct : pocolProducts) {
				if (oProductIDList.get(i).equals(oClsProduct.getProductID()))
					ocolSortedProducts.add(oClsProduct);
			}
		}
		return ocolSortedProducts;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			final clsProduct oClsProduct = mProductAdapter.getItem(position);

			// The cast below needs the adapter's list to be an ArrayList. It is passed whole so
			// the detail fragment gets every listed product.
			mocolProducts = mProductAdapter.getcolProducts();
			if (oClsProduct != null) {

				// mContext must be a FragmentActivity, or this cast throws.
				FragmentManager fm = ((FragmentActivity) mContext)
						.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);

				ProductDtlFragment fragment = new ProductDtlFragment();

				Bundle oArguments = new Bundle();
				oArguments.putString("ProductID",
						oClsProduct.getProductID());
				oArguments.putBoolean("isAddFavorite", false);
				oArguments.putParcelableArrayList("colProduct",
						(ArrayList<clsProduct>) mocolProducts);
				fragment.setArguments(oArguments);
				// Targeting the cart fragment lets the detail screen return a result to it with
				// RequestCode.
				fragment.setTargetFragment(moShoppingCartFragment,
						ShoppingCartFragment.RequestCode);

				ft.add(R.id.fragmentLayout, fragment,
						"ProductDtlFragment");

				// Hides the cart fragment if it is present. Going back pops this transaction and
				// shows it again.
				Fragment hidFragment = fm
						.findFragmentByTag("ShoppingCartFragment");

				if (hidFragment != null) {
					ft.hide(hidFragment);
				}

				ft.addToBackStack("ProductDtlFragment");
				ft.commit();

			}
		}
	};

	/**
	 * Only the FavoriteItemView rows currently attached to the ListView get DestroyView. The
	 * adapter is detached before its cache is destroyed.
	 */
	public void onDestroyView() {

		for (int i = 0; i < lvFavorite.getChildCount(); i++) {
			if (lvFavorite.getChildAt(i) instanceof FavoriteItemView) {
				FavoriteItemView layout = (FavoriteItemView) lvFavorite
						.getChildAt(i);
				layout.DestroyView();
			}
		}
		lvFavorite.setAdapter(null);
		if (mProductAdapter != null)
			mProductAdapter.destroyCache();

	}
}
