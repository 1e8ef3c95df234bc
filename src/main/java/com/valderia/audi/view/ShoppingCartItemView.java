/*
 * A single shopping cart row that shows a product's photo, code, name, prices and quantity, and
 * lets the user change the quantity or delete the row. The constructor inflates the layout and
 * looks up its widgets, and setData binds a cart record and calls SetView to fill them. Tapping
 * the quantity opens a numeric dialog, and confirming a changed value writes it through
 * ShoppingCartDBHelper and then asks the parent ShoppingCartView to refresh. The delete button
 * hands the record to the parent and then blanks this row.
 */
package com.valderia.audi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;

import java.text.DecimalFormat;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.InputFilterMinMax;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.StringUtils;
import valderia.libs.view.ValderiaImageView;

public class ShoppingCartItemView extends RelativeLayout {
	private clsShoppingCart moclsShoppingCart;
	private Context mContext;
	private TextView txtProductID, 
		txtProductName, txtSalesPrice,txtListPrice,txtQty;

	private String mPhotoPath;
	private String mPhotoDownLoadPath;
	private ValderiaImageView imgProductPhoto;
	private ImageCache moImageCache;
	/**
	 * The parent list, told to refresh after a quantity change and asked to remove the record on
	 * delete.
	 */
	private ShoppingCartView moShoppingCartView;
	private Button btnDel;
	/**
	 * A new editor is built on each quantity tap; the three dialog listeners read this field, so
	 * they work only after that tap has set it.
	 */
	private EditText editQty;
	

	public ShoppingCartItemView(Context context) {
		super(context);
		mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.view_shoppingcart_item,
				this);

		imgProductPhoto = (ValderiaImageView) findViewById(R.id.imgProductPhoto);
		txtProductID = (TextView) findViewById(R.id.txtProductID);
		txtProductName = (TextView) findViewById(R.id.txtProductName);
		txtSalesPrice = (TextView) findViewById(R.id.txtSalesPrice);
		txtListPrice = (TextView) findViewById(R.id.txtListPrice);
		txtQty = (TextView) findViewById(R.id.txtOrdQty);
		btnDel = (Button) findViewById(R.id.btnDel);
		imgProductPhoto.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
		// 50 dp is converted to pixels so the square thumbnail keeps the same physical size on
		// every screen density.
		int imgSize=DisplayUtils.dip2px(mContext, 50.0F);
		imgProductPhoto.setImageViewSize(imgSize, imgSize);

	}

	/**
	 * Binds a shopping cart row to this view.
	 */
	public void setData(clsShoppingCart oclsShoppingCart,
			String pPhotoRootPath,String pPhotoDownRootPath, ImageCache oImageCache,
			ShoppingCartView pShoppingCartView) {
		moclsShoppingCart = oclsShoppingCart;
		// Runs before SetView, which reads the image status to decide whether to load a photo.
		imgProductPhoto.setViewStatus();
		moImageCache = oImageCache;
		mPhotoPath = pPhotoRootPath;
		mPhotoDownLoadPath =pPhotoDownRootPath;
		moShoppingCartView = pShoppingCartView;
		
		SetView(); // Set the view for this row when the row data set

	}

	private void SetView() {
		String strPhoto = "";
		String strSource = "";
		// When the status is "3" the photo is not reloaded, but the text fields below are still
		// refreshed.
		if (!imgProductPhoto.getStatus().equals("3")) {
			strPhoto = moclsShoppingCart.getPhoto();
			// An empty photo name loads the bundled placeholder with FIT_XY instead; getPhoto must
			// not return null, since equals is called on it.
			if (!strPhoto.equals("")) {
				imgProductPhoto.setDefaultImage(R.drawable.nophoto3);
				imgProductPhoto.setAnimation(true);
				imgProductPhoto.LoadImage(mPhotoPath,mPhotoDownLoadPath, strPhoto, null,
						moImageCache);

			} else {
				imgProductPhoto.setVisibility(VISIBLE);
				imgProductPhoto.setImageScaleType(ImageView.ScaleType.FIT_XY);
				imgProductPhoto.setAnimation(true);
				imgProductPhoto.LoadImgFromRes(R.drawable.nophoto3);
			}
		}

		strSource = mContext.getString(R.string.str_shop002);
		txtProductID.setText(String.format(strSource, moclsShoppingCart.getProductID()));
		// The quantity editor is seeded from this label, so it must hold a plain number.
		txtQty.setText(moclsShoppingCart.getSalesQty()+"");
		txtQty.setOnClickListener(this.editShopQtyListener);
		txtProductName.setText(moclsShoppingCart.getProductName());
		txtProductName.getPaint().setFakeBoldText(true);
		// Two fixed decimals, e.g. 12.5 is shown as "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		strSource = mContext.getString(R.string.str_shopping_cart0015);
		txtSalesPrice.setText(String.format(strSource, df.format(moclsShoppingCart.getSalesPrice())));
		float fltListPrice= moclsShoppingCart.getPrice();
		// A zero or negative list price hides the struck-through price, and INVISIBLE keeps its
		// space so the layout does not shift.
		if(fltListPrice>0){
		txtListPrice.setVisibility(View.VISIBLE);
		strSource = mContext.getString(R.string.str_shopping_cart0016);
		SpannableString ss=StringUtils.strikethrough(String.format(strSource, df.format(fltListPrice)));
		txtListPrice.setText(ss);
		}else{
			txtListPrice.setVisibility(View.INVISIBLE);
		}
		btnDel.setOnClickListener(btnDeListener);

	}

	View.OnClickListener editShopQtyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returns before any dialog is built when NetworkUtils reports state 3.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,
						R.string.no_netword_update,
						null);// Warning no network
				return;
			}
			editQty = new EditText(mContext);
			editQty.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Limits typed values to the range 1 to 999.
			InputFilterMinMax oInputFilterMinMax=new InputFilterMinMax(1,999);
			InputFilter[] oInputFilters=new InputFilter[1];
			oInputFilters[0]=oInputFilterMinMax;
			editQty.setFilters(oInputFilters);
			editQty.setText(txtQty.getText());			
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setTitle(R.string.str_shopping_cart0014);
			ad.setView(editQty);
			ad.setPositiveButton(R.string.sure, shopQtyChangerListener);
			ad.setNegativeButton(R.string.cancel, cancelClickListener);
			ad.setOnCancelListener(cancelListener);
			ad.show();
		}
	};
	
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both ways of dismissing the dialog hide the keyboard opened by editQty.
			imm.hideSoftInputFromWindow(editQty.getWindowToken(), 0);
		}
	};

	DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editQty.getWindowToken(), 0);
		}
	};

	DialogInterface.OnClickListener shopQtyChangerListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editQty.getWindowToken(), 0);
			// Unparsable text becomes 1, e.g. an emptied field sets the quantity to 1 if it was
			// not already 1.
			int intShopQty = 1;
			try {
				intShopQty = Integer.valueOf(editQty.getText().toString());
			} catch (Exception ex) {
				// Unparsable input keeps the default quantity of 1
			}
			// Entering 5 for a row holding 3 writes to the database, and entering 3 does nothing.
			if (intShopQty != moclsShoppingCart.getSalesQty()) {
				ShoppingCartDBHelper dbh = new ShoppingCartDBHelper(mContext);
				if (dbh.UpdateShoppingQty(
						moclsShoppingCart.getProductID(), intShopQty)) {
					moclsShoppingCart.setSalesQty(intShopQty);
					moShoppingCartView.RefeshRootView();
					txtQty.setText(intShopQty+"");
				}
			}
		}
	};
	
	View.OnClickListener btnDeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The parent gets the record before DestroyView blanks this row.
			moShoppingCartView.DeleProduct(moclsShoppingCart);
			DestroyView();

		}
	};
	


	/**
	 * Unlike DestroyView, this keeps the delete listener and loads resource 0 into the image.
	 */
	public void clear() {
		txtProductName.setText("");

		txtSalesPrice.setText("");

		txtQty.setText("");
		imgProductPhoto.LoadImgFromRes(0);
	}

	public void DestroyView() {
		txtProductName.setText("");

		txtSalesPrice.setText("");

		txtQty.setText("");
		imgProductPhoto.DestoryImageView();
		// With the listener removed, further taps on the blanked row no longer call DeleProduct.
		btnDel.setOnClickListener(null);

	}

	/**
	 * Returns null until setData has been called.
	 */
	public clsShoppingCart getoclsShoppingCart() {
		return moclsShoppingCart;
	}

}
