/*
 * Shows the details of one product chosen from a product list passed in the arguments. init reads
 * "ProductID", "colProduct" and "isAddFavorite", finds the product's position in the list, and
 * hands the whole list, that position and this fragment to ProductDtlScrollView. When the ID is
 * not found, a no-data message is shown instead. The back button runs complete(), which can first
 * report back to a ShoppingCartFragment target and then pops the back stack.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.ProductDtlScrollView;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

/**
 * 產品明細頁面，自己本身做返回nav控制
 *
 */
public class ProductDtlFragment extends Fragment implements IFragment {

	public static final String TAG = "ProductDtlFragment";
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;
	private TitleBarView mTitleBarView;
	private TextView txtNoData;
	private String mTitle = "";
	/**
	 * Public and only read in complete(): when it is true on leaving, a ShoppingCartFragment
	 * target is told the result.
	 */
	public boolean isAdd2Cart;
	
	//-- 產品資訊 --
	private ProductDtlScrollView oProductDtlScrollView;
	private String mProductID;
	private List<clsProduct> mocolProduct;
	/**
	 * Bundle.getBoolean yields false when the "isAddFavorite" key is missing; the value is passed
	 * on to the scroll view.
	 */
	private boolean isAddFavorite;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		mNavActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_product_info, container, false);
		oProductDtlScrollView = (ProductDtlScrollView) mBaseView.findViewById(R.id.ProductDtlScrollView);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.TitleBar);
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reapplies the nav level and the title bar setup each time this fragment is shown again
		// after being hidden.
		if (!hidden)
			setupTitleBar();
	}
	
	private void setupTitleBar() {
		mNavActivity.setLevel(1, this);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title005));
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIcon(R.drawable.shopping2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				complete();
			}
		});
	}
	
	private void init(){
		Bundle oArguments = this.getArguments();
		if (oArguments != null) {
			mProductID = oArguments.getString("ProductID");
			mocolProduct = oArguments.getParcelableArrayList("colProduct");
			isAddFavorite = oArguments.getBoolean("isAddFavorite");
			
			int intCurrentIndex = getProductIndex(mocolProduct, mProductID);
			// -1 covers both a missing list and an ID that is not in the list.
			if(intCurrentIndex == -1){
				oProductDtlScrollView.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			}else{
				setData(intCurrentIndex);
			}
		}
	}
	
	/**
	 * 取得product在資料集中的索引
	 * @param ocolProduct  資料集
	 * @param productID  產品ID
	 * @return  -1:產品不存在 , ≧0:產品在資料集中的索引
	 */
	public int getProductIndex(List<clsProduct> ocolProduct, String productID){
		if(ocolProduct == null){
			return -1;
		}else{
			for(int i=0; i<ocolProduct.size(); i++){
				clsProduct oclsProduct = ocolProduct.get(i);
				if(oclsProduct.getProductID().equals(productID)){
					return i;
				}
			}
			return -1;
		}
	}
	
	private void setData(int intCurrentIndex){
		// Only init calls this, and only with an index of 0 or more, which already requires a
		// non-empty list.
		if ( mocolProduct == null || mocolProduct.size() == 0) {
			oProductDtlScrollView.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		} else{
			oProductDtlScrollView.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			
			oProductDtlScrollView.setViews(mocolProduct, intCurrentIndex, isAddFavorite, this);
		}
		
		mNavActivity.setTitle(mTitle);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		oProductDtlScrollView.viewsDestroy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy(); 
		// The title bar is released in onDestroy, not in onDestroyView as the scroll view is.
		mTitleBarView.destoryView();
	}
	
	@Override
	public void complete() {
		SystemMethod.hideSoftInput(mContext);
		
		// 訊息傳回購物車
		if(isAdd2Cart){
			// The target fragment and request code are whatever the opener set with
			// setTargetFragment; without one, nothing is sent.
			Fragment targetFragment = getTargetFragment();  
			if(targetFragment instanceof ShoppingCartFragment){
				// Calls the cart fragment's onActivityResult directly with the target request
				// code, RESULT_OK and an empty Intent, before the pop below.
				targetFragment.onActivityResult(getTargetRequestCode(), FragmentActivity.RESULT_OK, new Intent());
			}
		}
		// The pop comes after notifying the cart, so the cart has the result when it is shown
		// again.
		getFragmentManager().popBackStack();
	}
	
}
