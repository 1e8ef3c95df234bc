/*
 * Feeds a list of events to a list view, one EventItemView per row, with images resolved against
 * an Events folder under the app's file root and a matching remote base and loaded through the
 * image cache inherited from BasicAdapter. getView reuses a recycled row only when it already
 * shows the same event ID; otherwise it destroys that row and builds a new one.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsEvents;
import com.valderia.audi.view.EventItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class EventAdapter extends BasicAdapter
{
	public static String TAG = "EventAdapter";
	private Context mContext;
	private List<clsEvents> mocolEvent;

	private String mPhotoPath;
	private String mPhotoUrl;

	public EventAdapter(Context context, List<clsEvents> pcolEvent)
	{
		this.mContext = context;
		this.mocolEvent = pcolEvent;

		mPhotoPath = FileUtils.getFileRootDir(mContext) + "Events/";
		mPhotoUrl = "http://files.example/Events/";
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list never asks for rows and never reaches the
		// unguarded get calls below.
		return mocolEvent != null ? mocolEvent.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setListData(List<clsEvents> pocolEvent)
	{
		// Only swaps the reference; the list redraws from it after notifyDataSetChanged is called.
		mocolEvent = pocolEvent;
	}

	@Override
	public clsEvents getItem(int position)
	{
		return mocolEvent.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View holder;

		clsEvents oItem = mocolEvent.get(position);

		Log.v(TAG, String.format("position:%1$d  ID;%2$s", position, oItem.getEventID()));
		if (convertView != null)
		{
			EventItemView oEventItemView = (EventItemView) convertView;

			clsEvents oclsData = oEventItemView.getoclsEvent();
			// Example: a recycled row showing event A, asked for a position holding event B, is
			// destroyed and replaced; a row already showing event B is only reloaded.
			if (!oItem.getEventID().equals(oclsData.getEventID()))
			{
				Log.d(TAG, String.format("oclsData ID:%1$s oItem ID;%2$s", oclsData.getEventID(), oItem.getEventID()));
				oEventItemView.DestroyView();
				holder = new EventItemView(mContext);
				((EventItemView) holder).setData(oItem, imageCache, mPhotoPath, mPhotoUrl);
			}
			else
			{
				oEventItemView.ReloadView();
				holder = oEventItemView;
			}
		}
		else
		{
			holder = new EventItemView(mContext);
			((EventItemView) holder).setData(oItem, imageCache, mPhotoPath, mPhotoUrl);
		}
		return holder;

	}
}
