/*
 * Lists news items, one NewsItemView per row, with photos from a News folder under the app's file
 * root and a matching remote base, loaded through the image cache inherited from BasicAdapter.
 * getView reuses a recycled row only when it shows the same news ID, refreshing it with SetView;
 * any other recycled row is destroyed and replaced by a new view filled through setData.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.view.NewsItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class NewsListAdapter extends BasicAdapter
{
	private Context mContext;
	private List<clsNews> mocolNews;

	private String mPhotoPath;
	private String mPhotoUrl;

	public NewsListAdapter(Context pContext, List<clsNews> pocolNews)
	{
		this.mContext = pContext;
		this.mocolNews = pocolNews;
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "News/";
		mPhotoUrl = "http://files.example/News/";
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getView is never called and never dereferences it.
		return mocolNews != null ? mocolNews.size() : 0;
	}

	@Override
	public clsNews getItem(int position)
	{
		return mocolNews.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NewsItemView itemView;

		clsNews oItem = mocolNews.get(position);
		if (convertView != null)
		{
			NewsItemView oNewsListItemView = (NewsItemView) convertView;

			clsNews oClsNews = oNewsListItemView.getClsNews();
			// Example: a recycled row holding news A asked for news B is discarded; asked for news
			// A again, it is kept and redrawn.
			if (!oClsNews.getNewsID().equals(oItem.getNewsID()))
			{
				oNewsListItemView.DestroyView();
				itemView = new NewsItemView(mContext);
				itemView.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);
			}
			else
			{
				oNewsListItemView.SetView();
				itemView = oNewsListItemView;
			}
		}
		else
		{
			itemView = new NewsItemView(mContext);
			itemView.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);
		}
		
		return itemView;

	}

	public List<clsNews> getcolNews()
	{
		return mocolNews;
	}

	public void setcolNews(List<clsNews> pocolNews)
	{
		// Only swaps the reference; call notifyDataSetChanged for the list to redraw.
		mocolNews = pocolNews;
	}
}
