/*
 * Lists vehicle series, one SeriesItemView per row, with photos from a Series/Android folder under
 * the app's file root and a matching remote base, loaded through the image cache inherited from
 * BasicAdapter. getView keeps a recycled row, refreshing it with SetView, only when it already
 * shows the same series ID; any other recycled row is destroyed and a new view is filled with
 * setData.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsSeries;
import com.valderia.audi.view.SeriesItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class SeriesListAdapter extends BasicAdapter
{
	private Context mContext;
	private List<clsSeries> mocolSeries;

	private String mPhotoPath;
	private String mPhotoUrl;

	public SeriesListAdapter(Context pContext, List<clsSeries> pocolSeries)
	{
		this.mContext = pContext;
		this.mocolSeries = pocolSeries;
		this.mPhotoPath = FileUtils.getFileRootDir(mContext) + "Series/Android/";
		mPhotoUrl = "http://files.example/Series/Android/";
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are requested and the get calls below are never
		// reached.
		return mocolSeries != null ? mocolSeries.size() : 0;
	}

	@Override
	public clsSeries getItem(int position)
	{
		return mocolSeries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SeriesItemView itemView;

		clsSeries oItem = mocolSeries.get(position);
		if (convertView != null)
		{
			SeriesItemView oSeriesListItemView = (SeriesItemView) convertView;

			clsSeries oClsSeries = oSeriesListItemView.getClsSeries();
			// Example: a recycled row for series A asked to show series B is destroyed and
			// replaced; asked for series A again, it is kept.
			if (!oClsSeries.getSeriesID().equals(oItem.getSeriesID()))
			{

				oSeriesListItemView.DestroyView();
				itemView = new SeriesItemView(mContext);
				itemView.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);

			}
			else
			{
				oSeriesListItemView.SetView();
				itemView = oSeriesListItemView;
			}
		}
		else
		{
			itemView = new SeriesItemView(mContext);
			itemView.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);
		}
		
		return itemView;
	}

	public List<clsSeries> getcolSeries()
	{
		return mocolSeries;
	}

	public void setcolSeries(List<clsSeries> pocolSeries)
	{
		// Only swaps the reference; the list redraws from it after notifyDataSetChanged.
		mocolSeries = pocolSeries;
	}

}
