/*
 * Static helpers used across the app: one-string preference storage, cookie and keyboard handling,
 * Facebook session caching, a Play Services check, photo fitting and layout sizing, cart and
 * favorite database updates, and order-status and list string conversion. AddShoppingCart is the
 * one multi-step path. It totals the NavActivity's in-memory cart, updates the cart database and
 * the list together, then calls startAnim, whose end callback hands the list back to NavActivity
 * and re-enables the tapped view. hideSoftInput, AddShoppingCart and recoverable checkPlayServices
 * failures cast the Context, so they need an Activity. CurrSession and FBpermission are static
 * state kept between calls.
 */
package com.valderia.audi.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsFavorite;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.FavoriteDBHelper;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;

public class SystemMethod {
	/**
	 * Request code given to the Play Services error dialog, so the result of the resolution it
	 * starts can be matched in the Activity.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Built on the first getFBpermission call and reused afterwards.
	 */
	private static List<String> FBpermission;
	/**
	 * Entry that Session.saveSession writes into the bundle; SaveSession removes any stale copy
	 * before saving again.
	 */
	private static final String SESSION_BUNDLE_SAVE_KEY = "com.facebook.sdk.Session.saveSessionKey";
	public final static String CACHE_USER_ID_KEY = "UserId";
	public final static String CACHE_USER_NAME_KEY = "UserName";
	/**
	 * Set only by SaveSession in this class.
	 */
	public static Session CurrSession;
	public static final int PAGE_SIZE = 5;
	/**
	 * 取得手機號碼
	 * */
	public static String GetTelNo(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phonenumber = tm.getLine1Number();
		// getLine1Number can return null when the number is unavailable, so callers get "" instead
		// of null.
		if ( phonenumber == null ) {
			phonenumber = "";
		}
		return phonenumber;
	}
	/**
	 * 設定儲存在SharePreferences的值(SetValue)
	 * @param context
	 * @param preferences_name 
	 * @param value
	 */
	public static void setSharedPreferences(Context context,String preferences_name,String value) {
        // The setter, getter and clear helpers all use the fixed key "value", so each
        // preferences_name file holds a single string.
        SharedPreferences pref = context.getSharedPreferences(preferences_name,Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("value", value);
        editor.commit();
    }
	
	/**
	 * 清除儲存在SharePreferences的值
	 * @param context
	 * @param preferences_name 
	 */
	public static void clearSharedPreferences(Context context,String preferences_name) {
        SharedPreferences pref = context.getSharedPreferences(preferences_name,Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

	/**
	 * 取得儲存在SharePreferences的值  預設為1
	 * @param context
	 * @param preferences_name
	 * @return
	 */
	public static String getSharedPreferences(Context context,String preferences_name){
        SharedPreferences pref = context.getSharedPreferences(preferences_name,Context.MODE_APPEND);
		// Returns "1" when nothing was saved or after clearSharedPreferences.
		return pref.getString("value", "1");
       
    }
	
	/**
	 * 清除暫存
	 * @param context
	 */
	public static void clearCookies(Context context){
		// The sync manager is created before CookieManager is used, as older platform releases
		// require.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
	}
	/**
	 * 關閉軟件盤
	 * @param context
	 */
	public static void hideSoftInput(Context context){
		InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
			// The context must be an Activity or this cast throws; the window's decor view
			// supplies the token to hide against.
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
							.getWindowToken(), 0);
	}
	public static List<String> getFBpermission() {
		// Every call returns the same list instance, so a change by one caller is seen by all
		// later callers.
		if(FBpermission==null)
		{
			FBpermission=new ArrayList<String>();
			FBpermission.add("user_birthday");
			FBpermission.add("user_location");
			FBpermission.add("email");
			FBpermission.add("user_photos");
		}
		return FBpermission;
	}
	

	public static void SaveSession(Context pContext,Session pSession,String pUserID,String pFBID,String pFBName)
    {
    	// The token cache is keyed by the app user ID, so each app user keeps a separate cached
    	// Facebook token.
    	SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(pContext, pUserID);
        Bundle oBundle=tokenCache.load();
        // The bundle must hold the Facebook ID and name before Session.saveSession runs, and
        // tokenCache.save must come last, or the stored bundle lacks the new data.
        oBundle.remove(SESSION_BUNDLE_SAVE_KEY);
        oBundle.putString(SystemMethod.CACHE_USER_ID_KEY,pFBID);
        oBundle.putString(SystemMethod.CACHE_USER_NAME_KEY,pFBName);
        Session.saveSession(pSession, oBundle);
        tokenCache.save(oBundle);
        CurrSession=pSession;
    }
	
    
    /**
     * 
     * @param pContext
     * @return Check the device to make sure it has the Google Play Services APK
     */
    public static boolean checkPlayServices(final Context pContext) {
    	final int resultCode ;
    		resultCode=GooglePlayServicesUtil.isGooglePlayServicesAvailable(pContext);
    		
        // Returns true only on SUCCESS. A recoverable error shows the resolution dialog on the UI
        // thread and still returns false. Any other error returns false with no UI.
        if (resultCode != ConnectionResult.SUCCESS) {
        	if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        		((Activity)pContext).runOnUiThread(
        				new Runnable(){
        					@Override
        					public void run() {
        						GooglePlayServicesUtil.getErrorDialog(resultCode,(Activity)pContext,PLAY_SERVICES_RESOLUTION_REQUEST).show();
        					}
        				});
                
            } else {
            	return false;
            }
            return false;
        }
        return true;
    }
    
    // Fits the photo into maxWidth x maxHeight keeping its aspect ratio
    public static int[] scallingPhoto(Context pContext,int photoWidth, int photoHeight, int maxWidth, int maxHeight)
    {
    	int currWidth;
	    int currHeight;
	    int[] size=new int[2];
        // Fits to maxWidth first and falls back to maxHeight. For 800x600 into 400x400, scaling is
        // 2.0 and the result is {400,300}. For 600x1200, scaling 1.5 gives height 800, which is
        // too tall, so scaling becomes 3.0 and the result is {200,400}.
        float scaling = (float) (photoWidth * 1.0 / maxWidth);
        currWidth =maxWidth;
        currHeight =(int) Math.rint( photoHeight /scaling);
        if (currHeight > maxHeight)
        {
		    scaling = (float) (photoHeight * 1.0 / maxHeight);
		    currHeight = maxHeight;
		    currWidth = (int) Math.rint(photoWidth / scaling);
        }
        size[0]=currWidth;
        size[1]=currHeight;
        return  size;
    }
    
    
    public static void setImageSize(ImageView pImageView, int pWidth, int pHeight, int pTopMargin, int pBottomMargin, int pLeftMargin, int pRightMargin)
	  {
		  // The view's layout params must be RelativeLayout params. Each size and margin is
		  // converted by DisplayUtils.getScaledValue and written into the existing params object.
		  RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams)pImageView.getLayoutParams();
		  pLayoutParams.width = DisplayUtils.getScaledValue(pWidth);
		  pLayoutParams.height = DisplayUtils.getScaledValue(pHeight);
		  pLayoutParams.topMargin = DisplayUtils.getScaledValue(pTopMargin);
		  pLayoutParams.bottomMargin=DisplayUtils.getScaledValue(pBottomMargin);
		  pLayoutParams.rightMargin=DisplayUtils.getScaledValue(pRightMargin);
		  pLayoutParams.leftMargin=DisplayUtils.getScaledValue(pLeftMargin);
	  }
	  
	  //Set ImageSize Dynamic
	  public static void setViewGroupSize(View pView, int pWidth, int pHeight)
	  {
		  // Same in-place conversion as setImageSize, for width and height only, on a view whose
		  // parent is a RelativeLayout.
		  RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams)pView.getLayoutParams();
		  pLayoutParams.width = DisplayUtils.getScaledValue(pWidth);
		  pLayoutParams.height = DisplayUtils.getScaledValue(pHeight);
	  }
    public static void AddShoppingCart(final Context context,final clsProduct product,final View view) {
    	try
    	{
    		// The context must be a NavActivity. Its cart list is edited directly, so the screen
    		// and the database stay in step.
    		final NavActivity oNavActivity=(NavActivity)context;
		    ShoppingCartDBHelper oShoppingCartDBHelper = new ShoppingCartDBHelper(context);
			final ShoppingCartList shoppingCarts = oNavActivity.getShoppingCartsList();
			int oSalesQty=0;
			int oMaxIndex=0;
			// Totals quantities across all lines and finds the highest index. For indexes 1, 2 and
			// 5, a new line gets index 6.
			for(clsShoppingCart oClsShoppingCart:shoppingCarts){
				oSalesQty+=oClsShoppingCart.getSalesQty();
				oMaxIndex=Math.max(oMaxIndex,oClsShoppingCart.getIndex());
			}
			// A total of 999 or more blocks the add and shows msg063. A total of 998 passes and
			// becomes 999.
			if(oSalesQty>=999){
				DialogUtils.showAlertDialog(context, R.string.msg063, null);
				return;
			}
			// The view stays disabled until the animation's end callback. If any step throws, the
			// catch below re-enables it.
			view.setEnabled(false);
			String strProductID = product.getProductID();
			String photo=FileUtils.getFileRootDir(context)+"ProductInfo/"+product.getPhoto();
			clsShoppingCart oExistingCart = shoppingCarts.getItembyProductID(strProductID);
			// A product already in the cart gets its quantity raised by one in the list and the
			// database. Otherwise a new line is stored and appended.
			if (oExistingCart != null) {
				oExistingCart.setSalesQty(oExistingCart.getSalesQty() + 1);
				oShoppingCartDBHelper.UpdateShoppingQty(strProductID,oExistingCart.getSalesQty());
			} else {
				clsShoppingCart oShoppingCart = new clsShoppingCart(product);
				oShoppingCart.setIndex(oMaxIndex+1);
				oShoppingCartDBHelper.addShoppingCart(oShoppingCart);
				shoppingCarts.add(oShoppingCart);
			}
			startAnim(context, view,oNavActivity,shoppingCarts,photo);

			
    	}catch( Exception ee ){
		    view.setEnabled(true);
		}
	}

	/**
	 * 飛拋物線動畫
	 */
	private static void startAnim(Context context, final View view,final NavActivity navActivity,final ShoppingCartList shoppingCarts,String photo) {
		int[] location = new int[2];
		int imgSize = DisplayUtils.dip2px(context, 40);
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.cart_product);
		 View fragmentView=navActivity.getCurFragment().getView();
		// The current fragment's view must contain an AbsoluteLayout with id animLayout to host
		// the flying icon.
		final AbsoluteLayout parentView = (AbsoluteLayout) fragmentView.findViewById(R.id.animLayout);
		parentView.getLocationOnScreen(location);
		int px = location[0];
		int py = location[1];
		view.getLocationOnScreen(location);
		// Converts the button's screen position into animLayout coordinates, centred horizontally.
		// With the layout at (0,100), a 40px icon and an 80px-wide button at (200,500), the result
		// is x=220, y=400.
		int x = location[0]-px+view.getWidth() / 2-imgSize/2;
		int y = location[1]-py;
		android.widget.AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(imgSize,imgSize, x, y);
		parentView.addView(iv, params);
		
		AnimationSet animationSet = new AnimationSet(false);

		// The end deltas move the icon from its start to the layout's horizontal centre and bottom
		// edge: width/2-x across and height-y down.
		ArcTranslateAnimation translateAnimation=new ArcTranslateAnimation(Animation.ABSOLUTE, 0,Animation.ABSOLUTE,-x+parentView.getWidth() / 2, Animation.ABSOLUTE, 0,Animation.ABSOLUTE, parentView.getHeight()-y);
		translateAnimation.setDuration(700);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 1f);
		alphaAnim.setDuration(700);
		
		animationSet.setDuration(700);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnim);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posted so the work runs after the callback returns. removeAllViews clears every
				// child of animLayout, not only this icon.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						navActivity.ShoppingCartChanger(shoppingCarts);
						parentView.removeAllViews();
						view.setEnabled(true);
					}
				});
			}
		});
		iv.startAnimation(animationSet);
	}
    
	/**
	 * 功能：加入到最愛
	 * @param pClsFavorite	最愛資料
	 * @return
	 */
	public static boolean AddFavorite(Context context, clsFavorite pClsFavorite){
		// Returns true for a null argument with no database access. Returns false if the user
		// already has this product or on any exception. Otherwise returns the result of
		// addFavorite.
		boolean bl = true;
		try {
			FavoriteDBHelper oFavoriteDBHelper = new FavoriteDBHelper(context); 
			if(pClsFavorite!=null){
				clsFavorite oClsFavorite = oFavoriteDBHelper.getFavorite(pClsFavorite.getUserID(), pClsFavorite.getProductID());
				if(oClsFavorite == null){
					bl = oFavoriteDBHelper.addFavorite(pClsFavorite);
				}else{
					bl = false;
				}
			}
		} catch (Exception e) { e.printStackTrace(); bl = false; }
    	return bl;
	}
	
	/**
	 * 功能；刪除最愛
	 * @param pUserID	userId
	 * @param pProductID	productId
	 * @return
	 */
	public static boolean deleteFavorite(Context context, String pUserID,String pProductID){
		boolean bl = false;
		clsFavorite oClsFavorite = new clsFavorite();
		try {
			// A null or empty ID returns false before the database is opened.
			if(pUserID==null||pUserID.equals("")){return bl;}
			if(pProductID==null||pProductID.equals("")){return bl;}
			
			oClsFavorite.setUserID(pUserID);
			oClsFavorite.setProductID(pProductID);
			FavoriteDBHelper oFavoriteDBHelper = new FavoriteDBHelper(context);
			bl = oFavoriteDBHelper.DeleteFavorite(oClsFavorite);
		} catch (Exception e) { e.printStackTrace(); }
		return bl;
	}
	
	public static String getOrderStatus(String strStatus,Context context){
		int i=0;
		// Unparsable or null input leaves i at 0, so "abc" maps to arrayStatus[0]. Codes outside 0
		// to 3 return the raw string, so "7" stays "7". OrderStatus needs at least four entries.
		try {
			i = Integer.parseInt(strStatus); 
		} catch (Exception e) { e.printStackTrace();}
		
		String strOStatus = strStatus;
		String[] arrayStatus = context.getResources().getStringArray(R.array.OrderStatus);
		
		switch(i){
		case 0:
			strOStatus=arrayStatus[0];
			break;
		case 1:
			strOStatus=arrayStatus[1];
			break;
		case 2:
			strOStatus=arrayStatus[2];
			break;
		case 3:
			strOStatus=arrayStatus[3];
			break;
		}
		return strOStatus;
	}
	
	//Series or interest toString
	public static String getSeriesOrInterest(List<String> list){
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("");
		int size = list.size();
		// Every item is followed by a comma, including the last: ["A","B"] gives "A,B," and an
		// empty list gives "".
		for (int j = 0; j < size; j++) {
			strBuf.append(list.get(j)+",");
		}
		return strBuf.toString();
	}
	
	//Set audiSeries or userInterest
	public static List<String> setLikeAudiOrInterest(String audiSeries){
		
		List<String> like = null;
		
		// Null input returns null rather than an empty list. Empty tokens are dropped, so "A,B,"
		// and ",A,B" both give [A,B], reversing getSeriesOrInterest.
		if(audiSeries!=null){
			like = new ArrayList<String>();
			String[] tokens = audiSeries.split(",");
			int len = tokens.length;
			for(int i=0;i<len;i++){
				if(!tokens[i].equals("")){
					like.add(tokens[i]);
				}
			}
		}
		return like;
	}
}
