/*
 * Pages through a list of products, one ProductInfoView per page, for a product detail screen.
 * setViews stores the list, the start index, the favourite flag and the fragment, and sets the
 * photo folder and URL base. It then builds the pages and loads their data. loadData fills child
 * position + 1 from list entry mIndex + position, and it binds only pages whose status allows it.
 * getCurProduct returns the product of the current page.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.fragment.ProductDtlFragment;

import java.util.List;

import valderia.libs.util.FileUtils;

public class ProductDtlScrollView extends ValderiaScrollLayout {
    public static final String TAG = "ProductDtlScrollView";
    private List<clsProduct> mDataList;
    private boolean isAddFavorite;
    private ProductDtlFragment mFragment;
    private String mPhotoPath;
    private String mPhotoUrl;

    private Context mContext;

    public ProductDtlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void loadData(int position) {
        int index = mIndex + position;
        if (mDataList != null) {
            View oPageView = getChildAt(position + 1);
            if (oPageView != null) {
                if (oPageView instanceof ProductInfoView) {
                    ProductInfoView oDataView;
                    if (index >= 0 && index < mDataList.size()) {
                        clsProduct oclsProduct = mDataList.get(index);
                        oDataView = ((ProductInfoView) oPageView);
                        // setView leaves a page at "3", so a bound page is skipped here until
                        // DestoryView resets it to "1".
                        if (oDataView.getViewStatus().equals("1") || oDataView.getViewStatus().equals("4")) {
                            oDataView.setView(oclsProduct, imageCache, mPhotoPath, mPhotoUrl, mFragment);
                        }
                    } else if (oPageView instanceof IPageView) {
                        ((IPageView) oPageView).DestoryView();
                    }
                }
            }
        }
    }

    @Override
    protected View CreateNewView() {
        return new ProductInfoView(mContext, this.isAddFavorite);
    }

    public void setViews(List<clsProduct> pDataList,
            int pCurrIndex, boolean isAddFavorite, ProductDtlFragment pFragment) {
        mDataList = pDataList;
        // CreateNewView reads this flag, so it is set before InitViews; pages made later then get
        // the favourite button.
        this.isAddFavorite = isAddFavorite;
        mFragment = pFragment;
        mIndex = pCurrIndex;
        mPhotoPath = FileUtils.getFileRootDir(mContext) + "ProductInfo/";
        mPhotoUrl = "http://media-host.example/ProductInfo/";
        // An empty list gives zero pages; a null list fails here.
        mViewsQty = pDataList.size();
        InitViews();
        snapToScreen(0);
        LoadViewsData();
    }

    public clsProduct getCurProduct() {
        ProductInfoView oItemView = (ProductInfoView) getCurScreen();
        // Null when there is no current page or when that page has not yet been bound.
        return oItemView != null ? oItemView.getProduct() : null;
    }
}
