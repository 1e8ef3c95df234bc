/*
 * A list cell for a product: photo, name, sales price, an optional struck-through original price
 * and an add-to-cart button. The constructor inflates the layout and sets the photo to load
 * asynchronously with a placeholder. setData stores the product, the cache and the photo
 * locations, then calls ReloadView. ReloadView writes the texts and loads the photo sized to fit a
 * box of 300 by 400 scaled units. clear and DestroyView act only on the image view.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.util.SystemMethod;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FormatUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.StringUtils;
import valderia.libs.view.ValderiaImageView;

public class ProductItemView extends RelativeLayout {

    private ValderiaImageView imgPhoto;
    private TextView txtProductName;
    private TextView txtPrice;
    private TextView txtSalesPrice;
    private Button btnAddToCart;
    private ImageCache mImageCache;

    private String mPhotoPath;
    private String mPhotoUrl;

    private clsProduct moclsProduct;

    private Context mContext;

    public ProductItemView(Context context) {
        super(context);
        this.mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.view_product_item, this);

        imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtSalesPrice = (TextView) findViewById(R.id.txtSalesPrice);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        btnAddToCart = (Button) findViewById(R.id.btnAddToCart);

        imgPhoto.setAsyn(true);
        imgPhoto.setDefaultImage(R.drawable.nophoto);
    }

    public void setData(clsProduct oclsProduct, ImageCache oImageCache, String pPhotoPath, String pPhotoUrl) {
        moclsProduct = oclsProduct;
        mImageCache = oImageCache;
        mPhotoPath = pPhotoPath;
        mPhotoUrl = pPhotoUrl;

        // Runs before ReloadView because the photo load there depends on the image view's status.
        imgPhoto.setViewStatus();
        ReloadView();
    }

    public void ReloadView() {
        // moclsProduct comes from setData, so ReloadView must not be called before setData.
        txtProductName.setText(moclsProduct.getProductName());

        float floatSalesPrice = moclsProduct.getSalesPrice();
        String strSalesPrice = FormatUtils.getCurrency(floatSalesPrice, "0.00");
        txtSalesPrice.setText(mContext.getString(R.string.str_product002) + " " + strSalesPrice);

        float floatPrice = moclsProduct.getPrice();
        // A price above zero shows the struck-through original price; otherwise only txtPrice is
        // hidden.
        if (moclsProduct.getPrice() > 0) {
            txtPrice.setVisibility(View.VISIBLE);
            String strPrice = FormatUtils.getCurrency(floatPrice, "0.00");
            SpannableString ss = StringUtils.strikethrough(mContext.getString(R.string.str_product012)
                    + " " + strPrice);
            txtPrice.setText(ss);
        } else {
            txtPrice.setVisibility(View.GONE);
        }

        if (!imgPhoto.getStatus().equals("3")) {
            String strPhoto = moclsProduct.getPhoto();

            // A null or empty photo name hides the image view entirely rather than showing the
            // placeholder.
            if (!TextUtils.isEmpty(strPhoto)) {
                imgPhoto.setVisibility(VISIBLE);
                imgPhoto.setDefaultImage(R.drawable.nophoto);

                int width = DisplayUtils.getScaledValue(300);
                int height = DisplayUtils.getScaledValue(400);

                // Passes the photo's own width and height with the 300 by 400 box; the two results
                // are used as width, then height.
                int[] relPhoto = SystemMethod.scallingPhoto(mContext, moclsProduct.getPhotoWidth(),
                        moclsProduct.getPhotoHeight(), width, height);

                imgPhoto.setImageViewSize(relPhoto[0], relPhoto[1]);
                imgPhoto.setAsyn(true);
                imgPhoto.setAnimation(true);
                imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null, mImageCache);
            }else{
                imgPhoto.setVisibility(GONE);
            }




        }

        // The listener is set again on every reload; it always adds whichever product moclsProduct
        // holds at the moment of the tap.
        btnAddToCart.setOnClickListener(addToCartListener);
    }

    public void clear() {

        // Loads resource id 0 into the image view through LoadImgFromRes.
        imgPhoto.LoadImgFromRes(0);
    }

    public void DestroyView() {
        imgPhoto.DestoryImageView();
    }

    OnClickListener addToCartListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SystemMethod.AddShoppingCart(mContext, moclsProduct, btnAddToCart);
        }
    };


    public clsProduct getoclsProduct() {
        return moclsProduct;
    }
}
