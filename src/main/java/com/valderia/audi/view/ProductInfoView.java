/*
 * One product detail page. It shows the name, description, prices and photo of a clsProduct, and
 * wires the gallery, favourite and add-to-cart buttons. setView moves mViewStatus from "1" to "2"
 * while binding and to "3" when done; the pager reads this through getViewStatus to avoid binding
 * twice. DestoryView clears the texts and the image and returns the status to "1". The gallery
 * button calls jumpPhotos when the product already has photos and otherwise runs an AsyncGetPhotos
 * task. The favourite button saves a favourite for the logged-in user or opens a login dialog.
 */
package com.valderia.audi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsFavorite;
import com.valderia.audi.dbclass.clsPhoto;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.fragment.LoginDiaLogFragment;
import com.valderia.audi.fragment.ProductDtlFragment;
import com.valderia.audi.util.AsyncGetPhotos;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.util.List;

import valderia.libs.util.DateUtils;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FormatUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.StringUtils;
import valderia.libs.view.ValderiaImageView;

public class ProductInfoView extends RelativeLayout implements IPageView {
    private clsProduct mClsProduct;
    private boolean isAddFavorite;
    private ProductDtlFragment mFragment;
    /**
     * Page state read by the pager: "1" when empty or cleared, "2" during setView, "3" once bound.
     */
    private String mViewStatus = "1";
    private Button btnGallery;
    private Button btnFavourite;
    private Button btnAddToCart;
    private TextView txtProductName;
    private TextView txtDescription;
    private TextView txtSalesPrice;
    private TextView txtPrice;
    private LinearLayout llayout006;
    private ImageCache mImageCache;

    private ValderiaImageView imgPhoto;
    private String mPhotoPath;
    private String mPhotoUrl;

    private ProgressDialog progressDialog;
    private Context mContext;

    private clsFavorite mClsFavorite;
    private String mUserID;

    public ProductInfoView(Context context, boolean isAddFavorite) {
        super(context);
        mContext = context;
        // The flag is assigned before findViews, which reads it to decide whether to show the
        // favourite button.
        this.isAddFavorite = isAddFavorite;

        LayoutInflater oInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oInflater.inflate(com.valderia.audi.R.layout.view_product_info, this);
        findViews();
    }

    private void findViews() {

        btnGallery = (Button) findViewById(com.valderia.audi.R.id.btnGallery);
        btnFavourite = (Button) findViewById(com.valderia.audi.R.id.btnFavourite);
        btnAddToCart = (Button) findViewById(com.valderia.audi.R.id.btnAddToCart);
        // The button is only ever made visible here and never hidden, so without the flag it keeps
        // the visibility set in the layout.
        if (isAddFavorite) {
            btnFavourite.setVisibility(VISIBLE);
        }

        txtProductName = (TextView) findViewById(com.valderia.audi.R.id.txtProductName);
        txtDescription = (TextView) findViewById(com.valderia.audi.R.id.txtDescription);
        txtSalesPrice = (TextView) findViewById(com.valderia.audi.R.id.txtSalesPrice);
        txtPrice = (TextView) findViewById(com.valderia.audi.R.id.txtPrice);
        imgPhoto = (ValderiaImageView) findViewById(com.valderia.audi.R.id.imgPhoto);
        llayout006 = (LinearLayout) findViewById(com.valderia.audi.R.id.llayout006);

    }

    public void setView(clsProduct pClsProduct, ImageCache pImageCache, String pPhotoPath, String pPhotoUrl,
                        ProductDtlFragment pFragment) {
        mFragment = pFragment;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(mContext.getString(R.string.loading));

        // Status "2" marks a bind in progress; a page in this state is not picked up by the
        // pager's "1" or "4" check.
        mViewStatus = "2";
        mClsProduct = pClsProduct;
        mPhotoPath = pPhotoPath;
        mPhotoUrl = pPhotoUrl;
        mImageCache = pImageCache;
        // A new clsFavorite is made on each bind; its fields are filled only when the favourite
        // button is tapped.
        mClsFavorite = new clsFavorite();
        if (mClsProduct != null) {

            txtProductName.setText(mClsProduct.getProductName());
            txtDescription.setText(mClsProduct.getDescription());

            String strSalesPrice = FormatUtils.getCurrency(mClsProduct.getSalesPrice(), "0.00");
            strSalesPrice = mContext.getString(R.string.str_product008) + " " + strSalesPrice;
            String strProductUnit = mContext.getString(R.string.str_product009) + mClsProduct.getUnit();
            // The text is built as the str_product008 label, a space, the price formatted with
            // "0.00", then the str_product009 label followed by the product unit.
            txtSalesPrice.setText(strSalesPrice + strProductUnit);

            float fPrice = mClsProduct.getPrice();
            // The struck-through original price row shows only when the price is above zero. A
            // zero or negative price hides the whole llayout006 row.
            if (fPrice > 0) {
                llayout006.setVisibility(View.VISIBLE);
                String strPrice = FormatUtils.getCurrency(fPrice, "0.00");
                SpannableString ss = StringUtils
                        .strikethrough(mContext.getString(R.string.str_product008) + " " + strPrice + strProductUnit);
                txtPrice.setText(ss);
            } else {
                llayout006.setVisibility(View.GONE);
            }

            // The photo load is skipped when the image view reports "3". galleryOnClickListener is
            // passed as the image's listener, the same listener the gallery button uses.
            if (!imgPhoto.getStatus().equals("3")) {
                String strPhoto = mClsProduct.getPhoto();
                // The width is the scaled value of 300; a height of 0 is passed on as given.
                int width = DisplayUtils.getScaledValue(300);

                imgPhoto.setAsyn(true);
                imgPhoto.setImageViewSize(width, 0);
                imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, galleryOnClickListener, mImageCache);
            }

        }
        btnGallery.setOnClickListener(galleryOnClickListener);
        btnFavourite.setOnClickListener(favourtieOnClickListener);
        btnAddToCart.setOnClickListener(addToCartOnClickListener);

        // Set last, so the pager sees "3" only after the texts, the image load and all three
        // listeners are in place.
        mViewStatus = "3";
    }

    public String getViewStatus() {
        return mViewStatus;
    }

    @Override
    public void DestoryView() {
        // Resetting to "1" lets loadData bind this page again. The struck-through price text and
        // its row visibility are left unchanged.
        mViewStatus = "1";
        imgPhoto.DestoryImageView();
        txtProductName.setText("");
        txtDescription.setText("");
        txtSalesPrice.setText("");
    }

    @Override
    public void RefreshView(String pRefreshMode) {

    }

    OnClickListener galleryOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener reads mClsProduct, so it relies on setView having stored a product.
            List<clsPhoto> photos = mClsProduct.getcolPhotos();
            if (photos != null && photos.size() >= 1) {
                AsyncGetPhotos oAsyncGetPhotos = new AsyncGetPhotos(mContext, mClsProduct, "ProductDtlFragment");
                oAsyncGetPhotos.jumpPhotos();

            } else {
                AsyncGetPhotos oAsyncGetPhotos = new AsyncGetPhotos(mContext, mClsProduct, "ProductDtlFragment");
                oAsyncGetPhotos.execute("");
            }
        }
    };

    OnClickListener favourtieOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null or empty user ID means no login, and the login dialog opens. That path casts
            // mContext to NavActivity to get its fragment manager.
            mUserID = UserKeeper.checkUserLogin(mContext);
            if (mUserID == null || mUserID.equals("")) {
                LoginDiaLogFragment oLoginDialogFragment = new LoginDiaLogFragment(mContext);
                oLoginDialogFragment.show(((NavActivity) mContext).getSupportFragmentManager(), "");
            } else {
                mClsFavorite.setProductID(mClsProduct.getProductID());
                mClsFavorite.setUserID(mUserID);

                mClsFavorite.setCreateDateTime(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
                // The boolean from AddFavorite picks the message: str_product0011 when it returns
                // true, and str_product0010 otherwise.
                if (SystemMethod.AddFavorite(mContext, mClsFavorite)) {
                    DialogUtils.showAlertDialog(mContext, mContext.getString(R.string.str_product0011), null);
                } else {
                    DialogUtils.showAlertDialog(mContext, mContext.getString(R.string.str_product0010), null);
                }
            }
        }

    };

    OnClickListener addToCartOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            SystemMethod.AddShoppingCart(mContext, mClsProduct, btnAddToCart);
            // Marks on the fragment that a cart add happened; mFragment comes from setView, so
            // this needs a bound page.
            mFragment.isAdd2Cart = true;
        }
    };

    public clsProduct getProduct() {
        // Null until setView has bound a product.
        return mClsProduct;
    }

}
