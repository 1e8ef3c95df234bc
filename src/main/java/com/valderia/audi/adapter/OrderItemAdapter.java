/*
 * Lists sales order headers, one HistoryOrderItemView per row. Unlike the other list adapters here
 * it extends BaseAdapter directly and passes no image cache or photo paths; each row gets only its
 * order through setData. A recycled row is kept, and redrawn with SetView, only when it already
 * shows the same sales contract ID; otherwise it is destroyed and replaced.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.view.HistoryOrderItemView;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter
{
	private Context mContext;
	private List<clsSalesOrderHD> mocolSalesOrderHDs;


	public OrderItemAdapter(Context pContext, List<clsSalesOrderHD> pocolSalesOrderHDs)
	{
		mContext = pContext;
		mocolSalesOrderHDs = pocolSalesOrderHDs;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list requests no rows and getItem is never reached.
		return mocolSalesOrderHDs != null ? mocolSalesOrderHDs.size() : 0;
	}

	@Override
	public clsSalesOrderHD getItem(int position)
	{
		return mocolSalesOrderHDs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HistoryOrderItemView holder;

		clsSalesOrderHD oItem = mocolSalesOrderHDs.get(position);
		if (convertView != null)
		{
			HistoryOrderItemView oOrderListItemView = (HistoryOrderItemView) convertView;

			clsSalesOrderHD oClsSalesOrderHD = oOrderListItemView
					.getClsSalesOrderHD();
			// Example: a recycled row for contract A asked to show contract B is destroyed and a
			// new view built; for contract A it is reused as is.
			if (!oClsSalesOrderHD.getSalesContractID().equals(
					oItem.getSalesContractID()))
			{
				oOrderListItemView.DestroyView();
				holder = new HistoryOrderItemView(mContext);
				holder.setData(oItem);
			}
			else
			{
				oOrderListItemView.SetView();
				holder =  oOrderListItemView;
			}
		}
		else
		{
			holder = new HistoryOrderItemView(mContext);
			holder.setData(oItem);
		}
		return holder;

	}

	public List<clsSalesOrderHD> getcolSalesOrderHDs()
	{
		return mocolSalesOrderHDs;
	}

	public void setcolSalesOrderHDs(List<clsSalesOrderHD> pocolSalesOrderHDs)
	{
		// Only swaps the reference; the list redraws from it after notifyDataSetChanged.
		mocolSalesOrderHDs = pocolSalesOrderHDs;
	}
}
