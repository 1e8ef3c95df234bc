/*
 * Shows the shopping cart passed in the arguments as a read-only product list, with a total
 * summary and a remark box, before the order is sent. init adds one SalesContractDtlView per cart
 * item to a linear layout, with all rows sharing one ImageCache and one photo folder, then hands
 * the cart to the summary view. The next button builds an order header from the stored user ID and
 * the remark, then starts AsyncAddSalesContract with the cart and this fragment. complete, also
 * used by the back button, hides the keyboard and pops the back stack.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.util.AsyncAddSalesContract;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.SalesContractDtlView;
import com.valderia.audi.view.ShoppingCartSubmitView;
import com.valderia.audi.view.TitleBarView;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.ValderiaLengthFilter;

public class OrderProductListFragment extends Fragment implements IFragment {

	public static String TAG = "OrderProductListFragment";
	
	// Activity、Fragement
	private Context mContext;	
	private View mBaseView;
	private NavActivity mNavActivity;	
	// View
	private TitleBarView mTitleBarView;
	private Button btnBackCart;	
	private Button btnNext;
	private EditText editRemark;
	private ShoppingCartSubmitView oShoppingCartSubmitView;
	private LinearLayout llayout002;
	// Object
	private ShoppingCartList mocolShoppingCart;
	private ImageCache mImageCache;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_order_info_productlist, container, false);		
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	private void findView() {
		mTitleBarView = (TitleBarView)mBaseView.findViewById(R.id.titleBar);
		btnBackCart = (Button)mBaseView.findViewById(R.id.btnBackCart);		
		btnNext = (Button)mBaseView.findViewById(R.id.btnNext);
		editRemark = (EditText)mBaseView.findViewById(R.id.edtRemark);
		oShoppingCartSubmitView = (ShoppingCartSubmitView)mBaseView.findViewById(R.id.sumView);
		llayout002 = (LinearLayout) mBaseView.findViewById(R.id.llayout002);
	}
	
	private void setupTitleBar() {
		mNavActivity.setLevel(1, OrderProductListFragment.this);
		mTitleBarView.setIcon(R.drawable.shopingcart001);
		mTitleBarView.setTitle(getResources().getString(R.string.title007));
	}
	
	private void init() {
		Bundle oArgumnets = getArguments();
		if (oArgumnets != null)	{
			// The loop below iterates mocolShoppingCart directly, so the arguments must carry a
			// "ShoppingCartList" parcelable.
			mocolShoppingCart = (ShoppingCartList) oArgumnets.getParcelable("ShoppingCartList");
		}
		btnNext.setOnClickListener(btnNextListener);
		btnBackCart.setOnClickListener(btnBackClickListener);
		String pDownLoadUrl = "http://products.example/ProductInfo/";
		// Photos for every row are looked up under this folder of the app's file root, with
		// pDownLoadUrl as the download base.
		String pPhotoPath = FileUtils.getFileRootDir(mContext)+"ProductInfo/";
		// One cache is shared by all rows, and a new one is made each time the view is created.
		mImageCache = new ImageCache();		
		int i = 0;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		for(clsShoppingCart oclsShoppingCart:mocolShoppingCart)	{
			SalesContractDtlView dtlView = new SalesContractDtlView(mContext);
			dtlView.setView(pDownLoadUrl, pPhotoPath, oclsShoppingCart, mImageCache);
			// Only the last row has the background of its first child set to resource 0. With
			// three items, only the row where i == 2 is changed.
			if(i == mocolShoppingCart.size()- 1) dtlView.getChildAt(0).setBackgroundResource(0);
			llayout002.addView(dtlView, params);
			i++;
		}
		editRemark.setText("");
		// Remark input is bounded by ValderiaLengthFilter(0, 100).
		editRemark.setFilters(new InputFilter[]{new ValderiaLengthFilter(0, 100, mContext)});		
		// The summary view gets the same cart object the rows were built from.
		oShoppingCartSubmitView.InitView(mocolShoppingCart);	
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the title bar tear itself down along with this fragment's view.
		mTitleBarView.destoryView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden)		mNavActivity.setLevel(1, OrderProductListFragment.this);
	}
	
	private View.OnClickListener btnBackClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			complete();
		}
	};		

	private View.OnClickListener btnNextListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// State 3 shows the alert instead of submitting; any other state sends the order.
			if(NetworkUtils.getNetWorkState(mContext)==3)
				DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
			else {
				clsSalesOrderHD oSalesContractHD = new clsSalesOrderHD();
				oSalesContractHD.setUserID(UserKeeper.getUserID(mContext));
				// The remark is read once, at the moment of the tap.
				String strRemark = editRemark.getText().toString();
				if(strRemark != null)	oSalesContractHD.setRemark(strRemark);
				// The task gets the code 1, the header, the cart, and this fragment as its
				// IFragment.
				new AsyncAddSalesContract(mContext,
										  1,
										  oSalesContractHD, 
										  mocolShoppingCart,
										  OrderProductListFragment.this).execute(new String [] {""});
			}
		}
	};

	@Override
	public void complete() {
		SystemMethod.hideSoftInput(mContext);
		getFragmentManager().popBackStack();
	}
}
