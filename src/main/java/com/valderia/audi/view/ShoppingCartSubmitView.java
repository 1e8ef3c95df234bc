package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsSalesOrderHD;

import java.text.DecimalFormat;

/**
 * Shows the payment totals from either a cart list or a sales order header, one source at a time.
 */
public class ShoppingCartSubmitView extends RelativeLayout {
	private clsSalesOrderHD moclsSalesOrderHD;
	
	/**This object is the only for the same Origin dataset which is pass in*/
	private ShoppingCartList mocolShoppingCarts; //Original dataset
	private TextView  txtTotalAmt,txtDiscountAmt,txtPayableAmt;
		
	public ShoppingCartList getcolShoppingCarts(){
		return this.mocolShoppingCarts;
	}

	public ShoppingCartSubmitView(Context context) {
		this(context, null);
	}

	public ShoppingCartSubmitView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.view_pay_infor, this);
		findViews();

	}

	/**
	 * Find out the view controls
	 */
	private void findViews() {
		txtTotalAmt=(TextView) this.findViewById(R.id.txtTotalAmt);
		txtDiscountAmt=(TextView) this.findViewById(R.id.txtDiscountAmt);
		txtPayableAmt=(TextView) this.findViewById(R.id.txtPayableAmt);
		
		
	}
	
	
	/**
	 * Recalculates the shopping cart summary and refreshes the amounts shown.
	 */
	public void RestView() {

		// Does nothing when a sales order is shown or before a cart list is set.
		if(mocolShoppingCarts!=null){
			mocolShoppingCarts.ResetSummary();
			SetView();
		}
	}	
		
	/**
	 * Each InitView clears the other source so SetView reads the right one.
	 */
	public void InitView(ShoppingCartList pocolShoppingCarts) {
		mocolShoppingCarts = pocolShoppingCarts;
		moclsSalesOrderHD=null;
		SetView();

	}
	
	public void InitView(clsSalesOrderHD poclsSalesOrderHD) {
		moclsSalesOrderHD = poclsSalesOrderHD;
		mocolShoppingCarts=null;
		SetView();

	}

	/**
	 * Needs one InitView call first; with both sources null, the cart branch has nothing to read.
	 */
	private void SetView() {

		DecimalFormat df = new DecimalFormat("0.00");

		if(moclsSalesOrderHD!=null){
			// The header's total is the payable amount sent at checkout, and it carries no discount.
			txtTotalAmt.setText( df.format(moclsSalesOrderHD.getTotalAmount()));
			txtDiscountAmt.setText("- "+df.format(0));
			txtPayableAmt.setText("MOP "+df.format(moclsSalesOrderHD.getTotalAmount()));					
		}else{
		// Reads the list's stored summary, which RestView recalculates before calling here.
		txtTotalAmt.setText( df.format(mocolShoppingCarts.GetTotalAmt()));
		txtDiscountAmt.setText("- "+df.format(mocolShoppingCarts.GetDiscountAmt()));
		txtPayableAmt.setText("MOP "+df.format(mocolShoppingCarts.GetPayableAmt()));			
		}
	}

}
