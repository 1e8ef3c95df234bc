/*
 * Shows a list of photos as pages of a ValderiaScrollLayout pager. setViews stores the list, the
 * start index and the click listener, and sets the local folder and the download base for image
 * files. It then builds the pages and snaps to the first one. After that it asks the base class to
 * load page data. CreateNewView supplies the page type. loadData fills one page: the page at child
 * position + 1 shows list entry mIndex + position. getCurrentFilePath reads the file path back
 * from the current page.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsPhoto;

import java.util.List;

import valderia.libs.util.FileUtils;
import valderia.libs.view.ValderiaImageView;

/**
 * Horizontal pager of photos. Each page is a ValderiaImageView showing one entry of
 * mocolCompanyPhoto, counted from mIndex.
 */
public class PhotoScroll extends ValderiaScrollLayout {
    private static final String TAG = "CompanyPhotoScroll";

    private List<clsPhoto> mocolCompanyPhoto;
    private OnClickListener mListener;
    String mLocalFilePath;
    String mDownlaodPath;
    private Context mContext;


    public PhotoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The list must not be null, since its size sets mViewsQty; an empty list gives zero pages.
     * mIndex and both paths are set before LoadViewsData because loadData reads them.
     */
    public void setViews(OnClickListener listener, List<clsPhoto> pcolCompanyPhoto, int pCurrIndex) {
        mocolCompanyPhoto = pcolCompanyPhoto;
        mIndex = pCurrIndex;
        mViewsQty = pcolCompanyPhoto.size();
        mListener = listener;
        mLocalFilePath = FileUtils.getFileRootDir(mContext) + "ProductInfo/";
        mDownlaodPath = "http://media-host.example/ProductInfo/";
        InitViews();
        snapToScreen(0);
        setBackgroundColor(Color.WHITE);
        super.LoadViewsData();
    }



    /**
     * pPropertyID is not used, so this overload behaves like the three-argument one.
     */
    public void setViews(OnClickListener listener, List<clsPhoto> pcolCompanyPhoto, int pCurrIndex,
                         String pPropertyID) {
        setViews(listener, pcolCompanyPhoto, pCurrIndex);
    }

    @Override
    public void loadData(int position) {
        // Example: with mIndex 3 and position 1, child 2 is filled from list entry 4.
        int index = mIndex + position;

        if (mocolCompanyPhoto != null) {
            View oPageView = getChildAt(position + 1);
            if (oPageView != null && oPageView instanceof ValderiaImageView) {
                ValderiaImageView oCompanyPhotoItemLayout = (ValderiaImageView) oPageView;
                if (index >= 0 && index < mocolCompanyPhoto.size()) {
                    clsPhoto oclsCompanyPhoto = mocolCompanyPhoto.get(index);
                    String strStatus = oCompanyPhotoItemLayout.getStatus();
                    // Only pages reporting status "1" or "4" start a load; a page with any other
                    // status is left as it is.
                    if (strStatus == "1" || strStatus == "4") {
                        oCompanyPhotoItemLayout.setDefaultImage(R.drawable.nophoto);
                        oCompanyPhotoItemLayout.setAnimation(true);
                        oCompanyPhotoItemLayout.LoadImage(mLocalFilePath, mDownlaodPath, oclsCompanyPhoto.getPhoto(),
                                mListener, imageCache);
                    }
                } else {
                    // An index outside the list, such as -1 when mIndex is 0 and position is -1,
                    // clears the page instead of loading it.
                    oCompanyPhotoItemLayout.DestoryView();
                }
            }
        }
    }

    @Override
    public View CreateNewView() {
        return new ValderiaImageView(getContext(), null);
    }

    public String getCurrentFilePath() {
        // Returns an empty string rather than null when there is no current page.
        ValderiaImageView oItemView = (ValderiaImageView) getCurScreen();
        return oItemView != null ? oItemView.GetFilePath() : "";
    }

}
