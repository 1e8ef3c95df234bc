/*
 * A row for one shop-cart item in an order list. It holds a square photo of 50 dp, a bold product
 * name and a bold price line. The constructor inflates the layout and looks up the three views.
 * setView fills them from an IShopCartItem and starts the image load from the given local path or
 * download URL. destroyView releases the image.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.IShopCartItem;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FormatUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class SalesContractDtlView extends RelativeLayout {
    private Context mContext;
    private ValderiaImageView imgPhoto;
    private TextView txtProductName;
    private TextView txtProductPrice;

    public SalesContractDtlView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_order_product_list_item, this);
        FindView();
    }

    private void FindView() {
        imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtProductPrice = (TextView) findViewById(R.id.txtProductPrice);
    }

    public void setView(String pDownLoadUrl, String pPhotoPath, IShopCartItem poShopCartItem, ImageCache imageCache) {
        imgPhoto.setDefaultImage(R.drawable.nophoto);
        // dip2px turns 50 dp into pixels for this screen; the same value is used for both width
        // and height.
        int width = DisplayUtils.dip2px(mContext, 50);
        imgPhoto.setImageViewSize(width, width);
        imgPhoto.setAnimation(true);
        imgPhoto.LoadImage(pPhotoPath, pDownLoadUrl, poShopCartItem.getPhoto(), null, imageCache);
        txtProductName.setText(poShopCartItem.getProductName());
        txtProductName.getPaint().setFakeBoldText(true);
        String strValue = "MOP ";
        // Example: a quantity of 3 gives "MOP ", then the sales price formatted with "0.00", then
        // " * 3".
        strValue += FormatUtils.getCurrency(Float.valueOf(poShopCartItem.getSalesPrice()), "0.00");
        strValue += " * " + poShopCartItem.getSalesQty();
        txtProductPrice.setText(strValue);
        // Fake bold is set on the paint, so it bolds the text without a bold typeface.
        txtProductPrice.getPaint().setFakeBoldText(true);
    }

    public void destroyView() {
        imgPhoto.DestoryImageView();
    }

}
