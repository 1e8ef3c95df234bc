/*
 * Scrollable page showing one sales order: date, number, status, total and one
 * SalesContractDtlView per detail line. SetView binds an order and moves mViewStatus from "1"
 * through "2" to "3", or to "4" when the order is null. HistoryOrderInfoScroll reads that status
 * to decide whether a page still needs binding.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsSalesOrderDtl;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.util.SystemMethod;

import java.util.List;

import valderia.libs.util.FormatUtils;
import valderia.libs.util.ImageCache;

public class HistoryOrderInfoView extends ScrollView implements IPageView {
	/**
	 * Delegates to the two-argument constructor, so this path also inflates the layout and finds
	 * the child views.
	 */
	public HistoryOrderInfoView(Context context) {
		this(context, null);
	}

	private Context mContext;
	public static final String TAG = HistoryOrderInfoView.class.getSimpleName();

	private TextView txtOrderDate;
	private TextView txtOrderNo;
	private TextView txtPrice;
	private TextView txtOrderStatus;
	private LinearLayout llayout004;

	private clsSalesOrderHD moclsSalesContractHD;
	private String mDownLoadUrl;
	private String mPhotoPath;
	private ImageCache mImageCache;

	public HistoryOrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 以下兩句話能取消ScrollView邊緣滑動的黑影
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setFadingEdgeLength(0);

		mContext = context;
		inflate(context, R.layout.view_history_order_info, this);
		findView();
	}

	private void findView() {
		txtOrderDate = (TextView)findViewById(R.id.txtOrderDate);
		txtOrderNo = (TextView)findViewById(R.id.txtOrderNo);
		txtOrderStatus = (TextView)findViewById(R.id.txtOrderStatus);
		txtPrice = (TextView)findViewById(R.id.txtPrice);
		llayout004 = (LinearLayout)findViewById(R.id.llayout004);
	}

	/**
	 * The URL, photo path and image cache are passed to each detail row to load its picture. The
	 * status is "2" while binding and "3" only after every row has been added.
	 */
	public void SetView(clsSalesOrderHD poclsSalesContractHD,
			String pDownLoadUrl, String pPhotoPath, ImageCache pImageCache) {

		moclsSalesContractHD = poclsSalesContractHD;
		mPhotoPath = pPhotoPath;
		mDownLoadUrl = pDownLoadUrl;
		mImageCache = pImageCache;

		mViewStatus = "2";
		if (moclsSalesContractHD != null) {

			String strRes = mContext.getString(R.string.str_history001);
			// str_history001 is a format string whose placeholder receives the order date. The
			// same pattern holds for the other str_history resources below.
			strRes = String.format(strRes, moclsSalesContractHD.getOrderDate());
			txtOrderDate.setText(strRes);

			strRes = mContext.getString(R.string.str_history002);
			txtOrderNo.setText(String.format(strRes, moclsSalesContractHD.getSalesContractID()));

			String strStatus = moclsSalesContractHD.getStatus();
			// 訂單狀態
			strStatus = SystemMethod.getOrderStatus(strStatus, mContext);
			// status狀態字串格式化
			strRes = mContext.getString(R.string.str_history003);
			txtOrderStatus.setText(String.format(strRes, strStatus));

			// The total is formatted with the pattern "0.00" before being placed into
			// str_history007.
			String strTotalAmount = FormatUtils.getCurrency(
					moclsSalesContractHD.getTotalAmount(), "0.00");
			strRes = mContext.getString(R.string.str_history007);
			txtPrice.setText(String.format(strRes, strTotalAmount));
			txtPrice.getPaint().setFakeBoldText(true);// 文字粗體
			
			// Every detail row added below shares these params: full width, height fitted to
			// content.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Rows are appended to llayout004 for each detail line in order. The detail list must
			// not be null.
			List<clsSalesOrderDtl> ocolSalesContractDtl = moclsSalesContractHD.getMocolDtlList();

			for (clsSalesOrderDtl oClsSalesContractDtl : ocolSalesContractDtl) {
				SalesContractDtlView dtlView = new SalesContractDtlView(mContext);
				dtlView.setView(mDownLoadUrl, mPhotoPath,
						oClsSalesContractDtl, mImageCache);
				llayout004.addView(dtlView, params);

			}
			
		
			// "3" tells HistoryOrderInfoScroll not to bind this page again.
			mViewStatus = "3";
		} else
			mViewStatus = "4";

	}

	/**
	 * "1" means SetView has not run yet.
	 */
	private String mViewStatus = "1";
	public String getViewStatus() {
		return mViewStatus;
	}

	public clsSalesOrderHD getOrderObj() {
		return moclsSalesContractHD;
	}

	// IPageView接口实现
	@Override
	public void RefreshView(String pRefreshMode) {

	}

	/**
	 * Clears the date, number and status text and releases each SalesContractDtlView. The rows
	 * stay attached, and txtPrice and mViewStatus keep their values.
	 */
	public void DestoryView() {
		
		txtOrderDate.setText("");
		txtOrderNo.setText("");
		txtOrderStatus.setText("");
		
		for (int i = 0; i < llayout004.getChildCount(); i++) {
			if (llayout004.getChildAt(i) instanceof SalesContractDtlView) {
				SalesContractDtlView layout = (SalesContractDtlView) llayout004.getChildAt(i);
				layout.destroyView();
			}
		}
	}
}
