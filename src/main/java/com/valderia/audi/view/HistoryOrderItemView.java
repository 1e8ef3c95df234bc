/*
 * One row of the order history list, showing an order's contract ID, bold formatted total, date
 * and status text. setData stores the order and fills the fields. clear and DestroyView both blank
 * the four text fields.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.util.SystemMethod;

import valderia.libs.util.FormatUtils;

public class HistoryOrderItemView extends RelativeLayout {
	private Context mContext;
	private TextView txtSalesContractID,txtTotalAmount, txtOrderDate, txtOrderStatus;
	private clsSalesOrderHD mclsSalesOrderHD;

	/**
	 * Both constructors store the context before findView, because inflation uses it.
	 */
	public HistoryOrderItemView(Context context) {
		super(context);
		mContext = context;
		findView();
	}

	public HistoryOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findView();
	}

	private void findView() {
		LayoutInflater.from(mContext)
				.inflate(R.layout.view_history_order_item, this );
		
		txtSalesContractID = (TextView) findViewById(R.id.txtSalesContractID);
		txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
		txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
		txtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
	}

	/**
	 * pclsSalesOrderHD must not be null, because SetView reads it straight away.
	 */
	public void setData(clsSalesOrderHD pclsSalesOrderHD) {

		mclsSalesOrderHD = pclsSalesOrderHD;
		SetView();
	}

	public void SetView() {
		
		txtSalesContractID.setText(mclsSalesOrderHD.getSalesContractID());
		
		// str_shopping_cart0013 receives the total as formatted with the pattern "0.00".
		String strRes = mContext.getString(R.string.str_shopping_cart0013);
		float floatTotalAmount = mclsSalesOrderHD.getTotalAmount();
		String strTotalAmount = FormatUtils.getCurrency(floatTotalAmount, "0.00");
		txtTotalAmount.setText(String.format(strRes, strTotalAmount));
		txtTotalAmount.getPaint().setFakeBoldText(true);
		
		txtOrderDate.setText(mclsSalesOrderHD.getOrderDate());
		String strStatus =mclsSalesOrderHD.getStatus();
		// The raw status code is turned into display text by SystemMethod.getOrderStatus.
		strStatus=SystemMethod.getOrderStatus(strStatus,mContext);
		txtOrderStatus.setText(strStatus);
		// The hex string is in ARGB form, with the leading ff making it fully opaque.
		txtOrderStatus.setTextColor(Color.parseColor("#ff0A8815"));
	}

	public clsSalesOrderHD getClsSalesOrderHD() {
		return mclsSalesOrderHD;
	}

	/**
	 * Blanks the text but keeps mclsSalesOrderHD, so getClsSalesOrderHD still returns the last
	 * order.
	 */
	public void clear() {
		
		txtSalesContractID.setText("");
		txtTotalAmount.setText("");
		txtOrderDate.setText("");
		txtOrderStatus.setText("");
		
	}

	public void DestroyView() {
		txtSalesContractID.setText("");
		txtTotalAmount.setText("");
		txtOrderDate.setText("");
		txtOrderStatus.setText("");
	}
}
