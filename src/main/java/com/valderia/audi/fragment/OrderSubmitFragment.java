/*
 * Shows the confirmation for a submitted order, with its contract ID and total amount both read
 * from the arguments. The next button calls complete, which removes this fragment and returns to
 * the shopping cart. If a ShoppingCartFragment is found by tag, the cart is emptied in the
 * activity's list, in the database and in that fragment. Otherwise a fresh ShoppingCartFragment is
 * put in the container.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

import valderia.libs.util.FormatUtils;
import valderia.libs.util.FragmentAnimUtils;

public class OrderSubmitFragment extends Fragment implements IFragment {

	public static String TAG = "OrderSubmitFragment";
	
	// Activity、Fragement
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;
	// View
	private TitleBarView mTitleBarView;
	private TextView txtOrderNo;
	private TextView txtPrice;
	private Button btnNext;
	// Objects
	private String mSalesContractID;
	private String mTotalAmount;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_order_submitted, container, false);		
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	private void findView() {
		mTitleBarView = (TitleBarView)mBaseView.findViewById(R.id.titleBar);
		txtOrderNo = (TextView)mBaseView.findViewById(R.id.txtOrderNo);
		txtPrice = (TextView)mBaseView.findViewById(R.id.txtPrice);
		btnNext = (Button)mBaseView.findViewById(R.id.btnNext);		
	} 
	
	private void setupTitleBar() {
		mNavActivity.setLevel(1, OrderSubmitFragment.this);
		mTitleBarView.setIcon(R.drawable.shopingcart001);
		mTitleBarView.setTitle(getResources().getString(R.string.title007));
	}
	
	private void init() {	
		btnNext.setOnClickListener(btnNextClickListener);
		Bundle oArguments = getArguments();
		if(oArguments != null)	{
			mSalesContractID = oArguments.getString("SalesContractID");
			// A missing "TotalAmount" reads as 0 from the Bundle; the value is formatted with the
			// pattern "0.00".
			mTotalAmount = FormatUtils.getCurrency(oArguments.getFloat("TotalAmount"), "0.00");
		}
		
		txtOrderNo.setText(mSalesContractID);
		// The label and the formatted amount are joined with two spaces.
		txtPrice.setText(getString(R.string.str_product008) +"  " + mTotalAmount);
		btnNext.setOnClickListener(btnNextClickListener);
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
		if(!hidden)	mNavActivity.setLevel(1, OrderSubmitFragment.this);
	}
	
	private View.OnClickListener btnNextClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View view) {
			complete();
		}
	};
	
	@Override
	public void complete() {
		SystemMethod.hideSoftInput(mContext);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The opposite animation is set before any operation so that it applies to the removal and
		// the show below.
		FragmentAnimUtils.setLayerAnimOpposite(ft);		
		ft.remove(this);
		// The lookup uses the tag under which the cart fragment is added, and the cast needs
		// whatever holds that tag to be a ShoppingCartFragment.
		ShoppingCartFragment showFragment = (ShoppingCartFragment) 
				getFragmentManager().findFragmentByTag("ShoppingCartFragment");
		if(showFragment != null) {
			ft.show(showFragment);
			List<clsShoppingCart> ocolShoppingCart = mNavActivity.getShoppingCartsList();
			// The cart is emptied in memory, in the database through delShoppingCart(""), and in
			// the fragment's view, so all three agree once it is shown.
			ocolShoppingCart.clear();
			new ShoppingCartDBHelper(mContext).delShoppingCart("");
			showFragment.clearShoppingCart();
		} else {		
			ShoppingCartFragment showFragment1 = new ShoppingCartFragment();
			// replace removes whatever else is in the container and puts a new cart fragment there
			// under the same tag.
			ft.replace(R.id.fragmentLayout, showFragment1, "ShoppingCartFragment");			
		}
		// Every step commits as one transaction. Unlike the product list's complete, this does not
		// pop the back stack.
		ft.commit();
	}	
}
