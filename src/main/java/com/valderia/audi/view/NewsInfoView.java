/*
 * A scrollable full page for one news item, with a bold title, a description, a scaled photo, a
 * share button and a play button. setView binds an item and moves mViewStatus from "2" to "3";
 * DestoryView clears the texts and photo and sets it back to "1". NewsDtlScrollView only binds
 * pages that are in state "1" or "4". Share opens SelShareFragment, and play passes the item's
 * video link to the system.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.fragment.SelShareFragment;
import com.valderia.audi.util.SystemMethod;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class NewsInfoView extends ScrollView implements IPageView{
	 
	private ImageView imgShare, imgPlay;
	private ValderiaImageView imgPhoto;
	private TextView txtNewsTitle,txtDetail;
	
	private Context mContext;  
	
	private clsNews mClsNews;	
	private ImageCache mImageCache;
	
	private String mPhotoPath;
	private String mPhotoUrl;
	
	private String mViewStatus = "1"; //1:Init, 2: Load Data, 3:Finish
	
	public NewsInfoView(Context context) {
		super(context);
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_news_info, this);
		
		// Turns off the overscroll glow and the fading edges.
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.setVerticalFadingEdgeEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setFadingEdgeLength(0);
		
		findViews();
	}
	
	private void findViews() {
		txtNewsTitle = (TextView) findViewById(R.id.txtNewsTitle);
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		
		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
	}
	
	public void setView(clsNews pClsNews,ImageCache pImageCache,String pPhotoPath,String pPhotoUrl){
		mViewStatus = "2";
		mClsNews = pClsNews;
		mPhotoPath = pPhotoPath;
		mPhotoUrl = pPhotoUrl;
		
		mImageCache = pImageCache;
		
		if(mClsNews != null){
			// The play button is hidden when the news has no video link, and shown when it has one.
			if(mClsNews.getVideoLink() == null || mClsNews.getVideoLink().equals(""))imgPlay.setVisibility(GONE);
			else imgPlay.setVisibility(VISIBLE);
			
			txtNewsTitle.setText(mClsNews.getTitle());
			txtNewsTitle.getPaint().setFakeBoldText(true);
			txtDetail.setText(mClsNews.getDescription());
			
			if(!imgPhoto.getStatus().equals("3")){
				String strPhoto = mClsNews.getPhoto();				
				// The item's photo size is scaled for the display, then fitted by scallingPhoto
				// into a scaled 300 by 400 box; the result holds width then height.
				int width = DisplayUtils.getScaledValue(mClsNews.getPhotoWidth());
				int height = DisplayUtils.getScaledValue(mClsNews.getPhotoHeight());
				int maxWidth = DisplayUtils.getScaledValue(300);
				int maxHeight = DisplayUtils.getScaledValue(400);
				int[] relPhoto = SystemMethod.scallingPhoto(mContext, width, height, maxWidth, maxHeight);							
				imgPhoto.setAsyn(true);
				imgPhoto.setImageViewSize(relPhoto[0], relPhoto[1]);
				// Loads from the local path if the file is there, otherwise from the URL, through
				// the shared cache.
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null, mImageCache);		
			}
		}
		
		// Listeners are set on every bind, after mClsNews is stored, because the click handlers
		// read it.
		imgShare.setOnClickListener(shareOnClickListener);
		imgPlay.setOnClickListener(playOnClickListener);
		
		mViewStatus = "3";
	}
	
	public String getViewStatus(){
		return mViewStatus;
	}
	
	OnClickListener shareOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The photo name is shared only if that file exists under mPhotoPath; otherwise an
			// empty name is passed, so the share has no image.
			String img = mClsNews.getPhoto();			
			if(!TextUtils.isEmpty(img)){
				if(!FileUtils.isFileExist(mPhotoPath + img)){
					img = "";
				}
			}
			
			SelShareFragment oSelShareFragment = new SelShareFragment(mContext);
			oSelShareFragment.setShareContent(mClsNews.getTitle(), img,mPhotoPath);
			// The context must be a NavActivity, or this cast fails.
			oSelShareFragment.show(((NavActivity)mContext).getSupportFragmentManager(), "");
		}
	};
	
	OnClickListener playOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String type = "video/*";
			String video = mClsNews.getVideoLink();
			Uri uri = Uri.parse(video);
			intent.setDataAndType(uri, type);
			mContext.startActivity(intent);
		}
	};
	
	@Override
	public void RefreshView(String pRefreshMode) {
	}
	
	@Override
	public void DestoryView(){
		// Status "1" lets NewsDtlScrollView bind this page again.
		mViewStatus = "1";
		imgPhoto.DestoryImageView();
		txtNewsTitle.setText("");
		txtDetail.setText("");
	}
	
	public clsNews getNews(){
		return mClsNews;
	}
}
