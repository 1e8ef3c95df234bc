/*
 * A banner item built around one ValderiaImageView that fills the layout. The image view shows the
 * photo of a clsBannerSetting, with a banner placeholder. SetView stores its inputs, creates and
 * adds the image view, sizes it and starts loading it with the given click listener and cache.
 * DestroyView releases that image. image exists only after SetView, so DestroyView needs SetView
 * to have run first.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsBannerSetting;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class ValderiaGallaryItemView extends RelativeLayout {
    private Context mContext;
    private String mImageRootPath;
    private String mImageRootUrl;
    private View.OnClickListener mOnClickListener;
    private ImageCache mImageCache;
    private ValderiaImageView image;
    private clsBannerSetting moClsBannerSetting;

    public ValderiaGallaryItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Each call adds another ValderiaImageView, and image then points only at the newest one. Call
     * this once per item.
     */
    public void SetView(clsBannerSetting poClsBannerSetting, View.OnClickListener pOnClickListener, ImageCache pImageCache, String pImageRootPath, String pImageRootUrl) {
        moClsBannerSetting = poClsBannerSetting;
        mImageRootPath = pImageRootPath;
        mImageRootUrl = pImageRootUrl;
        mOnClickListener = pOnClickListener;
        mImageCache = pImageCache;

        image = new ValderiaImageView(mContext);
        image.setDefaultImage(R.drawable.nobanner);

        // The layout params make the image fill this item.
        LayoutParams oLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(image, oLayoutParams);
        // The requested image size is 320 by 128 scaled units, set separately from the layout
        // params.
        image.setImageViewSize(DisplayUtils.getScaledValue(320), DisplayUtils.getScaledValue(128));
        image.LoadImage(mImageRootPath, mImageRootUrl, moClsBannerSetting.getPhoto(), mOnClickListener, mImageCache);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        image.setImageScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void DestroyView() {
        image.DestoryImageView();
    }

}
