/*
 * Shows the shopping cart held by the hosting NavActivity as a list with a footer summary, and
 * refreshes each entry's product details from the web service before showing it. LoadData and
 * RereshShoppingCart both go through ReloadShoppingCart. When no cart list is held yet, it starts
 * AnsyShopCart, which fetches the products, updates each entry and its database row, and then
 * binds the list through SetShopCartData. When a cart list is held, it binds at once. The delete
 * and clear paths change the database, the held cart list and the product list together, then tell
 * the activity so its own totals follow. Tapping an entry opens the product detail fragment on top
 * of the cart fragment.
 */
package com.valderia.audi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.ShoppingCartAdapter;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.fragment.ProductDtlFragment;
import com.valderia.audi.fragment.ShoppingCartFragment;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.webservice.ProductWSHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class ShoppingCartView extends RelativeLayout{
	public static String TAG = "ShoppingCartView";
	private Context mContext;
	private NavActivity mNavActivity;
	private ListView lvShoppingCart;
	private TextView txtNoData;
	private LoadingView mLoadingView;
	private ShoppingCartList mocolShoppingCart;
	private ShoppingCartAdapter moShoppingCartAdapter;
	private ShoppingCartFootView moShoppingCartFootView;

	/**
	 * Starts empty and is replaced by the web service result; item clicks pass it on as an
	 * ArrayList, so any list stored here must be one.
	 */
	private List<clsProduct> mocolProducts = new ArrayList<clsProduct>();
	private ShoppingCartFragment moShoppingCartFragment;
	public ShoppingCartView(Context context)
	{
		this(context, null);
	}
	
	public ShoppingCartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		// The cast requires the inflating context to be a NavActivity; any other context throws
		// ClassCastException here.
		mNavActivity = (NavActivity)mContext;
		LayoutInflater.from(mContext).inflate(R.layout.view_shoppingcart, this);
		findViews();
		InitViews();
	}
	
	private void findViews(){
		lvShoppingCart = (ListView) findViewById(R.id.lvShoppingCart);
		txtNoData = (TextView)findViewById(R.id.txtNoData);
	}

	private void InitViews(){
		moShoppingCartFootView = new ShoppingCartFootView(mContext);
		moShoppingCartFootView.setDelAllListener(delAllListener);  
		lvShoppingCart.setOnItemClickListener(mItemClickListener);

		txtNoData.setText(R.string.str_shopping_cart0017);
		// The empty view shows the no-data text whenever the adapter reports zero entries.
		lvShoppingCart.setEmptyView(txtNoData);
	}
	
	OnClickListener delAllListener= new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button clears anything, and the null
			// argument leaves the other choice doing nothing.
			DialogUtils.showAskDialog(mContext, R.string.ask_clear_car,
					new android.content.DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							new ShoppingCartDBHelper(mContext).delShoppingCart("");
							// ReReshData
							mocolShoppingCart = new ShoppingCartList();
							((NavActivity)mContext).ShoppingCartChanger(mocolShoppingCart);
							// A fresh adapter over the empty list replaces the old one, and the
							// footer is re-initialised so its totals match.
							moShoppingCartAdapter = new ShoppingCartAdapter(mContext, mocolShoppingCart, ShoppingCartView.this);
							moShoppingCartFootView.InitView(mocolShoppingCart);
							lvShoppingCart.setAdapter(moShoppingCartAdapter);
						}
						
					}, null);
			
		}
	};
	/**
	 * Must run before the refresh button can work, because the loading view and the target
	 * fragment for item clicks are stored here.
	 */
	public void LoadData(LoadingView pLoadingView, ShoppingCartFragment pShoppingCartFragment){
		mLoadingView = pLoadingView;
		moShoppingCartFragment = pShoppingCartFragment;
		mLoadingView.setOnRefClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				new AnsyShopCart(mContext, mLoadingView).execute();
			}
			
		});
		ReloadShoppingCart();
	}
	/**
	 * 重新加载购物车数据
	 */
	public void RereshShoppingCart()
	{
		// Takes the activity's current list first so ReloadShoppingCart binds it directly instead
		// of fetching; a null list from the activity falls back to the fetch.
		mocolShoppingCart = ((NavActivity) mContext).getShoppingCartsList();
		
		ReloadShoppingCart();
	}
	//清除购物车
	public void clearShoppingCart(){
		// ReReshData
		mocolShoppingCart = new ShoppingCartList();
		moShoppingCartAdapter = new ShoppingCartAdapter(mContext, mocolShoppingCart, ShoppingCartView.this);
		moShoppingCartFootView.InitView(mocolShoppingCart);
		lvShoppingCart.setAdapter(moShoppingCartAdapter);
	}
	private void ReloadShoppingCart(){
		// Null only before the first load, so the first LoadData always fetches product info.
		if (mocolShoppingCart==null){
			new AnsyShopCart(mContext, mLoadingView).execute();
		}else{
			SetShopCartData();
		}
	}
	
	/**
	 * 销毁
	 */
	public void DestoryView(){
		lvShoppingCart.setAdapter(null);
		DestoryList();
	}
	
	private void DestoryList(){

		// Only rows currently attached to the ListView are visited; rows that were never created
		// are not present.
		for(int i=0; i<lvShoppingCart.getChildCount(); i++){
			if (lvShoppingCart.getChildAt(i) instanceof ShoppingCartItemView){
				ShoppingCartItemView layout = (ShoppingCartItemView) lvShoppingCart.getChildAt(i);
				layout.DestroyView();
			}
		}
	}
	private class AnsyShopCart extends AsyncLoadData<Integer>{

		public AnsyShopCart(Context context, LoadingView loadingView) {
			super(context, loadingView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread, so the list that doInBackground iterates is taken from the
			// activity before the background work starts.
			mocolShoppingCart = mNavActivity.getShoppingCartsList();
			lvShoppingCart.setVisibility(View.GONE);
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			// Stays -1 only when the server throws; an empty cart skips the web call but still
			// reports 1.
			int intResult = -1;
			try
			{
				K2ArrayList<String> oProductIDList = new K2ArrayList<String>(
						"string", PropertyInfo.STRING_CLASS);
				for(clsShoppingCart oClsShoppingCart : mocolShoppingCart){
					oProductIDList.add(oClsShoppingCart.getProductID());
				}
				if (oProductIDList.size()>0){
					// One request carries every product ID, and each cart entry is then matched by
					// ID and updated both in memory and in the database.
					mocolProducts = new ProductWSHelper(mContext).getProductsByIDList(oProductIDList);
					for(clsShoppingCart oclsShoppingCart : mocolShoppingCart){
						clsProduct oclsProduct = getProductInfoByKey(mocolProducts, oclsShoppingCart.getProductID());
						if (oclsProduct != null){
							oclsShoppingCart.Updateinfo(oclsProduct);
							new ShoppingCartDBHelper(mContext).updateShoppingCart(oclsShoppingCart);
						}
					}
				}
				intResult = 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return intResult;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the list is re-read from the activity and its summary recomputed; on
			// failure the snapshot taken in onPreExecute is still bound.
			if (result==1){
				mocolShoppingCart = mNavActivity.getShoppingCartsList();
				mocolShoppingCart.ResetSummary();
			}
			SetShopCartData();
		}
	}
	private void SetShopCartData(){
		// The footer is added only when the adapter is first created, so it is attached once; it
		// goes in before setAdapter because older ListView versions reject footers added
		// afterwards.
		if (moShoppingCartAdapter==null){
			moShoppingCartAdapter = new ShoppingCartAdapter(mContext, mocolShoppingCart, ShoppingCartView.this);
			
			Log.v(TAG, "FooterView Count:" + lvShoppingCart.getFooterViewsCount());
			moShoppingCartFootView.InitView(mocolShoppingCart);
			lvShoppingCart.addFooterView(moShoppingCartFootView, null, false);

			lvShoppingCart.setAdapter(moShoppingCartAdapter);
		}else{
			// Later loads keep the same adapter and footer and just redraw them.
			moShoppingCartAdapter.notifyDataSetChanged();
			moShoppingCartFootView.RestView();
		}
	}
	
	
	/**
	 * 根据key获取Product信息
	 */
	private clsProduct getProductInfoByKey(List<clsProduct> ocolProducts, String pKey){
		// Linear search that returns the first product with a matching ID, or null, which the
		// caller skips. For example, with products A, B, C and key "B", it stops at the second
		// item.
		clsProduct oResult = null;
		for(clsProduct oclsProduct: ocolProducts){
			if (pKey.equals(oclsProduct.getProductID())){
				oResult = oclsProduct;
				break;
			}
		}
		return oResult;
	}
	/**
	 * 重新刷新TabView下的底部Tatol 及 TabBar
	 */
	void RefeshRootView(){
		// Recomputes the footer totals, then sends the list to the activity so its tab bar count
		// follows.
		moShoppingCartFootView.RestView();
		mNavActivity.ShoppingCartChanger(mocolShoppingCart);
	}
	
	/**
	 * 删除产品
	 * @param pclsShoppingCart
	 */
	public void DeleProduct(clsShoppingCart pclsShoppingCart){
		// Entries not in the held list are ignored, so a repeated delete is a no-op.
		if (mocolShoppingCart.contains(pclsShoppingCart)){
			// 删除数据库购物车
			new ShoppingCartDBHelper(mContext).delShoppingCart(pclsShoppingCart.getProductID());
			mocolShoppingCart.remove(pclsShoppingCart);
			// 重新购物车更改rootView
			((NavActivity)mContext).ShoppingCartChanger(mocolShoppingCart);
			// 删除产品信息数组内容
			deleProducts(pclsShoppingCart.getProductID());
			
			// 刷新TabAdapter 
			moShoppingCartAdapter.notifyDataSetChanged();
			// 重新计算Total
			RefeshRootView();
		}
	}
	/**
	 * 移除产品信息
	 * @param pProductID
	 */
	public void deleProducts(String pProductID){
		// Removes only the first match, and the break is needed because removing inside a for-each
		// would otherwise throw ConcurrentModificationException on the next step.
		for(clsProduct oClsProduct : mocolProducts){
			if (oClsProduct.getProductID().equals(pProductID)){
				mocolProducts.remove(oClsProduct);
				break;
			}
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Footer taps are not ShoppingCartItemView rows, so they open nothing.
			if(view instanceof ShoppingCartItemView){
				clsShoppingCart oItem = moShoppingCartAdapter.getItem(position);
				if (oItem != null){
			    	FragmentTransaction ft = mNavActivity.getSupportFragmentManager().beginTransaction();
			        FragmentAnimUtils.setLayerAnim(ft);
					
					ProductDtlFragment fragment = new ProductDtlFragment();

					// Pass the PID to the Product Details View
					Bundle oArguments = new Bundle();
					oArguments.putString("ProductID", oItem.getProductID());
					oArguments.putBoolean("isAddFavorite", false);
					oArguments.putParcelableArrayList("colProduct", (ArrayList<clsProduct>)mocolProducts);
					
					fragment.setArguments(oArguments);
					// The cart fragment is set as the target with its request code so the detail
					// screen can report back to it.
					fragment.setTargetFragment(moShoppingCartFragment, ShoppingCartFragment.RequestCode);
					ft.add(R.id.fragmentLayout, fragment, "ProductDtlFragment");
					// The detail fragment is added over a hidden cart fragment, and the back stack
					// entry restores the cart on Back.
					ft.hide(moShoppingCartFragment);
					ft.addToBackStack("ShoppingCartFragment");
					ft.commit();
					
				}
			}
		}
		
	};
	
	class AsyncGetInfoByCart extends AsyncTask<String, Integer, Integer>{
		
		ProgressDialog mProgressDialog;
		
		K2ArrayList<String> mIDs;
		
		List<clsProduct> mcolProducts;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A modal dialog that cannot be cancelled blocks input until onPostExecute dismisses
			// it.
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(mContext.getString(R.string.SalesContract_creating));
			mProgressDialog.show();
			
			mIDs = new K2ArrayList<String>("string", PropertyInfo.STRING_CLASS);
			// Falls back to the activity's list when this view has not loaded one yet; the IDs are
			// collected on the UI thread before the request.
			if (mocolShoppingCart ==null)
				mocolShoppingCart = ((NavActivity) mContext).getShoppingCartsList();
			
			for (clsShoppingCart item: mocolShoppingCart){
				mIDs.add(item.getProductID());
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if ( mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}
		@Override
		protected Integer doInBackground(String... params) {
			try{
				// Each returned product is written into the cart entry with the same product ID;
				// the result is always 1, even after a server failure.
				mcolProducts = new ProductWSHelper(mContext).getProductsByIDList(mIDs);
				if (mcolProducts != null){
					for(clsProduct product : mcolProducts){
						String productID = product.getProductID();
						clsShoppingCart cart = mocolShoppingCart.getItembyProductID(productID);
						cart.Updateinfo(product);
					}
				}
			 	
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return 1;
		}
		
	}
}
