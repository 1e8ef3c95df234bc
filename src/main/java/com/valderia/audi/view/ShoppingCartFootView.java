/*
 * Runs the checkout footer of a shopping cart. The clear button uses whatever listener the caller
 * passes to setDelAllListener, and the check button runs checkout. On click, a network state of 3
 * shows an alert. Otherwise, a missing login opens a login dialog, and a logged-in user starts
 * AsyncGetInfoByCart. That task gathers product IDs on the UI thread, fetches the products in the
 * background and updates the matching cart items. It then pushes OrderProductListFragment with the
 * cart onto the back stack. The check button does nothing until InitView attaches its listener.
 */
package com.valderia.audi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.fragment.LoginDiaLogFragment;
import com.valderia.audi.fragment.OrderProductListFragment;
import com.valderia.audi.fragment.ShoppingCartFragment;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.webservice.ProductWSHelper;

import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 購物車結帳View
 * 
 */
public class ShoppingCartFootView extends RelativeLayout {
	private Button btnCheck;
	private Button btnClear;
	private String mUserID;
	private Context mContext;

	private ShoppingCartList mocolShoppingCart;
	private ShoppingCartSubmitView moCartSubmitView;

	public ShoppingCartFootView(Context context) {
		// Chains to the two-argument constructor, so both paths inflate the layout and find the
		// views.
		this(context, null);
	}

	public ShoppingCartFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_shoppingcart_foot, this);
		findViews();
	}

	private void findViews() {
		btnCheck = (Button) findViewById(R.id.btnCheck);
		btnClear = (Button) findViewById(R.id.btnClear);
		moCartSubmitView = (ShoppingCartSubmitView) findViewById(R.id.sumView);
	}

	public void RestView() {
		moCartSubmitView.RestView();
	}

	public void InitView(ShoppingCartList pshoppingCart) {
		mocolShoppingCart = pshoppingCart;
		// The check listener is attached here rather than in the constructor, so checkout needs a
		// prior InitView call.
		btnCheck.setOnClickListener(checkClickListener);
		moCartSubmitView.InitView(mocolShoppingCart);
	}

	/**
	 * 設置全刪除動作
	 */
	public void setDelAllListener(OnClickListener deleteListener) {
		btnClear.setOnClickListener(deleteListener);
	}

	OnClickListener checkClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (NetworkUtils.getNetWorkState(mContext) == 3)
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.no_netword_update), null);// 無網路不能使用功能
			else {

				mUserID = UserKeeper.checkUserLogin(mContext);
				// An empty ID means no user is logged in. checkUserLogin must not return null.
				if (mUserID.equals("")) {
					LoginDiaLogFragment oLoginDialogFragment = new LoginDiaLogFragment(
							mContext);
					// On a successful login the success listener only hides the keyboard and shows
					// the cart fragment's layout. Checkout is not restarted.
					oLoginDialogFragment.setOnSelectListener(successListener);
					oLoginDialogFragment.show(
							((NavActivity) mContext).getSupportFragmentManager(),
							"");
				} else {
					AsyncGetInfoByCart oAsyncGetInfoByCart = new AsyncGetInfoByCart();
					// The string argument is not read by doInBackground.
					oAsyncGetInfoByCart.execute("");
				}
			}
		}
	};

	private LoginDiaLogFragment.onSuccessListener successListener = new LoginDiaLogFragment.onSuccessListener() {
		@Override
		public void onSuccess() {
			SystemMethod.hideSoftInput(mContext);
			
			// Writes to a static field of ShoppingCartFragment, so that fragment must have set it
			// before login succeeds.
			ShoppingCartFragment.mlinearLayout1.setVisibility(View.VISIBLE);
		}
	};

	class AsyncGetInfoByCart extends AsyncTask<String, Integer, Integer> {
		ProgressDialog mProgressDialog;
		K2ArrayList<String> mIDs;
		List<clsProduct> mcolProducts;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setMessage(mContext
							.getString(R.string.SalesContract_creating));
			mProgressDialog.show();

			// The ID list is built with a "string" element name and ksoap2's STRING_CLASS so it
			// can be passed to the web-service call.
			mIDs = new K2ArrayList<String>("string", PropertyInfo.STRING_CLASS);
			// Without a prior InitView, the cart comes from the activity, so mContext must be a
			// NavActivity here.
			if (mocolShoppingCart == null)
				mocolShoppingCart = ((NavActivity) mContext)
						.getShoppingCartsList();
			// Collects IDs on the UI thread before the background step. A product listed twice is
			// sent twice.
			for (clsShoppingCart oShoppingCart : mocolShoppingCart) {
				mIDs.add(oShoppingCart.getProductID());
			}
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// Navigation always happens: doInBackground returns 1 even after a NoServerException,
			// and the result is not checked.
			FragmentManager fm = ((FragmentActivity) mContext)
					.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// set OrderProductListFragment's translate anim
			FragmentAnimUtils.setLayerAnim(ft);

			OrderProductListFragment fragment = new OrderProductListFragment();
			Bundle oArguments = new Bundle();
			oArguments.putParcelable("ShoppingCartList", mocolShoppingCart);
			fragment.setArguments(oArguments);
			ft.add(R.id.fragmentLayout, fragment, OrderProductListFragment.TAG);

			Fragment hideFragment = fm
					.findFragmentByTag("ShoppingCartFragment");
			// The cart fragment is hidden only if it is found and currently visible.
			if (hideFragment != null && !hideFragment.isHidden()) {
				ft.hide(hideFragment);
			}

			// Putting the transaction on the back stack lets Back remove the order list and
			// reverse the hide.
			ft.addToBackStack(OrderProductListFragment.TAG);
			ft.commit();
		}

		@Override
		protected Integer doInBackground(String... params) {

			try {
				ProductWSHelper oProductWSHelper = new ProductWSHelper(mContext);
				mcolProducts = oProductWSHelper.getProductsByIDList(mIDs);
				if (mcolProducts != null) {
					String strProductID;
					clsShoppingCart oclsCart;
					for (clsProduct oProduct : mcolProducts) {
						strProductID = oProduct.getProductID();
						// Each returned product is matched back to its cart item by product ID and
						// updated in place. The cart passed to the next fragment therefore carries
						// the fetched data.
						oclsCart = mocolShoppingCart
								.getItembyProductID(strProductID);
						oclsCart.Updateinfo(oProduct);
					}
				}
			} catch (NoServerException e) {
				// A NoServerException is caught and reported through ToastUtils, and the task
				// still finishes normally.
				ToastUtils.showNoServerException(mContext);
			}
			return 1;
		}
	}
}
