/*
 * Supplies banner pages to a ViewPager: InitData stores the banner list, the pager calls
 * instantiateItem per position to build a ValderiaGallaryItemView from that banner, and
 * destroyItem tears the view down and removes it from the container. The page view itself is
 * returned as the pager's key object, which is why isViewFromObject is a plain identity check.
 * Every page shares one image cache and the same local folder and remote base for banner images.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsBannerSetting;
import com.valderia.audi.view.ValderiaGallaryItemView;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;

/**
 * Pager adapter for banner pages. Each page is a ValderiaGallaryItemView, and that view is also the
 * key object the pager tracks for the page.
 */
public class BannerAdapter extends PagerAdapter
{

	/**
	 * Stays null until InitData or setDataList runs, so one of them must be called before the
	 * pager first asks for getCount.
	 */
	private List<clsBannerSetting> mocolBannerSettings;
	private Context mContext;
	/**
	 * One cache per adapter, handed to every page it builds so the pages share loaded images.
	 */
	private ImageCache mImageCache = new ImageCache();
	private String mImageRootPath;
	private String mImageRootUrl;

	private Fragment mFragment;

	public BannerAdapter(Context pContext)
	{
		// Local banner folder under the app's file root, passed to each page along with the remote
		// base below.
		mImageRootPath = FileUtils.getFileRootDir(pContext) + "Banner/";
		mImageRootUrl = "http://files.example/Banner/";
		mContext = pContext;

	}

	public void InitData(List<clsBannerSetting> pocolBannerSettings,
			Fragment poFragment)
	{
		// A null list becomes an empty one, so getCount returns 0 and the pager builds no pages.
		if (pocolBannerSettings == null)
		{
			mocolBannerSettings = new ArrayList<clsBannerSetting>();
		}
		else
		{
			mocolBannerSettings = pocolBannerSettings;
		}
		mFragment = poFragment;
	}

	@Override
	public int getCount()
	{
		return mocolBannerSettings.size();
	}

	public List<clsBannerSetting> getDataList()
	{
		return mocolBannerSettings;
	}

	public void setDataList(List<clsBannerSetting> pocolBannerSettings)
	{
		mocolBannerSettings = pocolBannerSettings;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == (View) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The key object is the view returned by instantiateItem, so this cast holds for every
		// page this adapter created.
		ValderiaGallaryItemView oGallaryItemView = (ValderiaGallaryItemView) object;
		oGallaryItemView.DestroyView();
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ValderiaGallaryItemView oGallaryItemView = new ValderiaGallaryItemView(
				mContext);
		clsBannerSetting oClsBannerSetting = mocolBannerSettings.get(position);
		oGallaryItemView.SetView(oClsBannerSetting, new BannerClick(
				oClsBannerSetting), mImageCache, mImageRootPath, mImageRootUrl);
		((ViewPager) container).addView(oGallaryItemView, 0);
		return oGallaryItemView;
	}


	private class BannerClick implements View.OnClickListener
	{
		private clsBannerSetting mBanner;

		public BannerClick(clsBannerSetting banner)
		{
			mBanner = banner;
		}

		@Override
		public void onClick(View v)
		{
		}
	}

}
