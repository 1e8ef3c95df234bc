/*
 * Shows three tabbed panes (shopping cart, favorites and order history) inside one fragment, with
 * a button group that keeps exactly one pane visible. onCreateView inflates the layout, then runs
 * findView, setupTitleBar and init in that order, since the later two read fields the first one
 * fills. init hides the tab bar when no user ID comes back from UserKeeper, then simulates a click
 * on the cart button so the cart loads first. The shared click listener swaps which button is
 * disabled and which pane shows, and onActivityResult refreshes the cart.
 */
package com.valderia.audi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.FavoriteListView;
import com.valderia.audi.view.HistoryOrderListView;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.ShoppingCartView;
import com.valderia.audi.view.TitleBarView;

public class ShoppingCartFragment extends Fragment {
	public final static String TAG = "ShoppingCartFragment";

	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;

	private TitleBarView mTitleBarView;
	private ShoppingCartView mShoppingCartView;
	private FavoriteListView mFavoriteListView;
	private HistoryOrderListView mHistoryOrderListView;
	private LoadingView mLoadingView;
	private String mUserID;

	/**
	 * The tab button currently shown as selected (disabled); it is null until the first click,
	 * which is why every branch checks it before re-enabling it.
	 */
	private Button btnCur;
	private Button btnShoppingCar;
	private Button btnFavorite;
	private Button btnHistory;
	/**
	 * Static, so each findView call overwrites it and it always points at the layout of the most
	 * recently created view.
	 */
	public static LinearLayout mlinearLayout1;

	/**
	 * Only a result carrying this code together with RESULT_OK makes onActivityResult refresh the
	 * cart.
	 */
	public static int RequestCode = 652400;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		// The cast requires the hosting activity to be a NavActivity; any other host throws
		// ClassCastException here.
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_shoppingcart, container, false);
		findView();
		setupTitleBar();
		init();

		return mBaseView;
	}

	private void findView() {
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		mlinearLayout1 = (LinearLayout) mBaseView.findViewById(R.id.linearLayout1);
		btnShoppingCar = (Button) mBaseView.findViewById(R.id.button1);
		btnFavorite = (Button) mBaseView.findViewById(R.id.button2);
		btnHistory = (Button) mBaseView.findViewById(R.id.button3);
		mShoppingCartView = (ShoppingCartView) mBaseView.findViewById(R.id.shopptingcart);
		mFavoriteListView = (FavoriteListView) mBaseView.findViewById(R.id.favorite);
		mHistoryOrderListView = (HistoryOrderListView) mBaseView.findViewById(R.id.history);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);

	}

	private void setupTitleBar() {
		// Registers this fragment with the activity at level 0; onHiddenChanged repeats this
		// whenever the fragment becomes visible again.
		mNavActivity.setLevel(0, this);

		mTitleBarView.setIsBack(false);
		mTitleBarView.setIcon(R.drawable.shopingcart001);
		mTitleBarView.setTitle(getResources().getString(R.string.title007));
	}

	private void init() {
		mUserID = UserKeeper.checkUserLogin(mContext);
		// A null or empty ID hides the tab bar, but the cart pane is still loaded by the simulated
		// click below.
		if (mUserID == null || mUserID.equals("")) {
			mlinearLayout1.setVisibility(View.GONE);
		}
		btnShoppingCar.setOnClickListener(mGroupButtonListener);
		btnHistory.setOnClickListener(mGroupButtonListener);
		btnFavorite.setOnClickListener(mGroupButtonListener);
		// performClick runs mGroupButtonListener synchronously, so btnCur is set and the cart data
		// starts loading before onCreateView returns.
		btnShoppingCar.performClick();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTitleBarView.destoryView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mNavActivity.setLevel(0, this);
		}
	}

	// Any id other than the favorite and history buttons shows the shopping cart
	public View.OnClickListener mGroupButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				if (btnCur != null)
					btnCur.setEnabled(true);
				btnShoppingCar.setEnabled(false);
				btnCur = btnShoppingCar;
				// The selected button is disabled, so this reload only happens when switching back
				// to the cart from another tab.
				mShoppingCartView.LoadData(mLoadingView, ShoppingCartFragment.this);
				mShoppingCartView.setVisibility(View.VISIBLE);
				mFavoriteListView.setVisibility(View.GONE);
				mHistoryOrderListView.setVisibility(View.GONE);

				break;
			case R.id.button2:
				if (btnCur != null)
					btnCur.setEnabled(true);
				btnFavorite.setEnabled(false);
				btnCur = btnFavorite;
				mFavoriteListView.init(mLoadingView, ShoppingCartFragment.this);
				mFavoriteListView.setVisibility(View.VISIBLE);
				mShoppingCartView.setVisibility(View.GONE);
				mHistoryOrderListView.setVisibility(View.GONE);

				break;
			case R.id.button3:
				if (btnCur != null)
					btnCur.setEnabled(true);
				btnHistory.setEnabled(false);
				btnCur = btnHistory;
				// Unlike the other two panes, history init receives only the loading view and not
				// this fragment.
				mHistoryOrderListView.init(mLoadingView);
				mHistoryOrderListView.setVisibility(View.VISIBLE);

				mShoppingCartView.setVisibility(View.GONE);
				mFavoriteListView.setVisibility(View.GONE);
				break;
			}

		}
	};

	public void clearShoppingCart() {
		mShoppingCartView.clearShoppingCart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both conditions must hold; a cancelled or unrelated result leaves the cart untouched.
		if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
			mShoppingCartView.RereshShoppingCart();

		}

	}
}
