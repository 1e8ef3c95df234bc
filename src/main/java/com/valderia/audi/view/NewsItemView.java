/*
 * A list row for one news item, showing its title and, if it has one, a scaled photo. setData
 * stores the item, photo paths and cache, resets the photo view's status, then calls SetView to
 * fill the row. clear blanks the title and loads resource 0 into the image. DestroyView blanks the
 * title and destroys the image view.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.util.SystemMethod;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class NewsItemView extends RelativeLayout {

	private clsNews mClsNews;	
	
	private TextView txtNewsTitle;
	private ValderiaImageView imgPhoto;	
	private Context mContext;
	
	private String mPhotoPath;
	private String mPhotoUrl;
	
	private ImageCache mImageCache;
	
	public NewsItemView(Context context) {
		super(context);
		mContext = context;		
		
		findViews();
	}
	
	public NewsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		findViews();
	}
	
	private void findViews(){
		LayoutInflater.from(mContext).inflate(R.layout.view_news_item, this);
		
		txtNewsTitle = (TextView)findViewById(R.id.txtNewsTitle);		
		imgPhoto = (ValderiaImageView)findViewById(R.id.imgPhoto);		
	}
	
	public void setData(clsNews pclsNews,String pPhotoRootPath,String pPhotoDownRootPath,ImageCache pImageCache){
		mClsNews = pclsNews;
		// This runs before SetView, which checks the photo view's status before it loads.
		imgPhoto.setViewStatus();
		
		mImageCache = pImageCache;
		mPhotoPath = pPhotoRootPath;
		mPhotoUrl = pPhotoDownRootPath;
		
		SetView();
	}
	
	public void SetView(){
		txtNewsTitle.setText(mClsNews.getTitle());
		if(!imgPhoto.getStatus().equals("3")){
			String strPhoto = mClsNews.getPhoto();			
			// If there is no photo name, the image is hidden and the row shows only the title.
			if(!TextUtils.isEmpty(strPhoto)){
				imgPhoto.setVisibility(View.VISIBLE);
				imgPhoto.setDefaultImage(R.drawable.nophoto);
				int maxWidth = DisplayUtils.getScaledValue(300);
				int maxHeight = DisplayUtils.getScaledValue(400);
				
				// The raw photo width and height are passed unscaled and fitted into a scaled 300
				// by 400 box; scallingPhoto returns width then height.
				int[] relPhoto = SystemMethod.scallingPhoto(mContext, mClsNews.getPhotoWidth(),mClsNews.getPhotoHeight(), maxWidth, maxHeight);
				imgPhoto.setImageViewSize(relPhoto[0], relPhoto[1]);
				
				imgPhoto.setAsyn(true);
				// Enables the image view's animation option before loading.
				imgPhoto.setAnimation(true);
				
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null, mImageCache);
			}
			else{
				imgPhoto.setVisibility(View.GONE);
			}
		}
	}
	
	public clsNews getClsNews(){
		return mClsNews;
	}
	
	public void clear(){		
		txtNewsTitle.setText("");	
		imgPhoto.LoadImgFromRes(0);
	}
	
	public void DestroyView(){		
		txtNewsTitle.setText("");	
		imgPhoto.DestoryImageView();
	}
}
