/*
 * Submits a sales contract and its cart lines to the web service behind a non-cancelable progress
 * dialog, then acts on the numeric result code. With code 4, the background step toasts one
 * message per returned cart line. On the main thread, code 1 opens the order submission screen in
 * place of the calling fragment, and other codes show an alert. The context must be a
 * FragmentActivity, and it must be a NavActivity when salesType is 1.
 */
package com.valderia.audi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.AddSalesContractResult;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbclass.clsShoppingCartResult;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.fragment.OrderSubmitFragment;
import com.valderia.audi.webservice.SalesContractWSHelper;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class AsyncAddSalesContract extends
		AsyncTask<String, Integer, AddSalesContractResult> {
	private Context mContext;
	private ProgressDialog progressDialog;
	private clsSalesOrderHD moSalesContractHD;
	private ShoppingCartList mocolShoppingCart;
	private Fragment mCurFragment;
	/**
	 * A value of 1 clears the stored cart after a successful submit; other values keep it.
	 */
	private int mSalesType = 0;

	public AsyncAddSalesContract(Context context, int salesType,
			clsSalesOrderHD oSalesContractHD,
			ShoppingCartList ocolShoppingCart, Fragment oCurFragment) {
		this.mContext = context;
		this.moSalesContractHD = oSalesContractHD;
		this.mocolShoppingCart = ocolShoppingCart;
		this.mCurFragment = oCurFragment;
		this.mSalesType = salesType;
		this.progressDialog = new ProgressDialog(mContext);
		// Neither Back nor an outside touch can dismiss the dialog, so it stays until
		// onPostExecute.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setMessage(mContext.getString(R.string.loading));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog.show();
	}

	@Override
	protected AddSalesContractResult doInBackground(String... params) {
		AddSalesContractResult result = null;
		try {
			SalesContractWSHelper oSalesContractWSHelper = new SalesContractWSHelper(
					mContext);
			result = oSalesContractWSHelper.addSalesContract(moSalesContractHD,
					mocolShoppingCart);

			// Code 4 carries per-line results. Each CIndex picks the matching cart line so that
			// its product ID can be named in the message.
			if (result.AddSalesContractResult == 4) {
				// 購物車排入庫結果
				for (clsShoppingCartResult item : result.shoppingCartResultList) {
					clsShoppingCart oShoppingCart = mocolShoppingCart
							.getItembyIndex(item.getCIndex());
					String strMsg = String.format(
							mContext.getString(R.string.msg056),
							oShoppingCart.getProductID());
					// Results 1 and 2 share msg057, while 3, 4 and 6 each have their own text. Any
					// other code, such as 5, falls back to msg060.
					switch (item.getResult()) {
					case 1:
					case 2:
						strMsg = strMsg + mContext.getString(R.string.msg057);
						break;
					case 3:
						strMsg = strMsg + mContext.getString(R.string.msg058);
						break;
					case 4:
						strMsg = strMsg + mContext.getString(R.string.msg059);
						break;
					case 6:
						strMsg = strMsg + mContext.getString(R.string.msg068);
						break;
					default:
						strMsg = strMsg + mContext.getString(R.string.msg060);
						break;
					}
					ToastUtils.showToast(mContext, strMsg);
				}
			}
		} catch (NoServerException e) {
			ToastUtils.showNoServerException(mContext);
		}
		// The result is null when the server cannot be reached, and onPostExecute then shows
		// nothing further.
		return result;
	}

	@Override
	protected void onPostExecute(AddSalesContractResult result) {
		super.onPostExecute(result);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (result != null) {
			switch (result.AddSalesContractResult) {
			case 1:
				if (mSalesType == 1) {
					ShoppingCartDBHelper oDBHelper = new ShoppingCartDBHelper(mContext);
					// Clears the cart table and hands NavActivity an empty cart list.
					oDBHelper.delShoppingCart("");
					((NavActivity) mContext)
							.ShoppingCartChanger(new ShoppingCartList());
				}
				FragmentTransaction ft = ((FragmentActivity) mContext)
						.getSupportFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);
				OrderSubmitFragment oOrderSubmitFragment = new OrderSubmitFragment();

				Bundle oArguments = new Bundle();
				oArguments.putInt("SalesType", mSalesType);
				oArguments.putString("SalesContractID",
						result.SalesContractID);
				// The amount is read from the submitted cart list, which this task does not clear.
				oArguments.putFloat("TotalAmount",
						mocolShoppingCart.GetPayableAmt());

				oOrderSubmitFragment.setArguments(oArguments);
				ft.add(R.id.fragmentLayout, oOrderSubmitFragment,
						OrderSubmitFragment.TAG);
				// The calling fragment is removed, and the transaction is not put on the back
				// stack, so Back cannot return to the submitted form.
				ft.remove(mCurFragment);
				ft.commit();
				break;
			case 3:
				DialogUtils.showAlertDialog(mContext, R.string.msg053, null);
				break;
			case 4:
				// Code 4 shows msg055 after the per-line toasts; the default branch uses the same
				// text.
				DialogUtils.showAlertDialog(mContext, R.string.msg055, null);
				break;
			case 7:
				DialogUtils.showAlertDialog(mContext, R.string.msg054, null);
				break;
			case 8:
				DialogUtils.showAlertDialog(mContext, R.string.msg067, null);
				break;
			default:
				DialogUtils.showAlertDialog(mContext, R.string.msg055, null);
				break;
			}
		}
	}
}
