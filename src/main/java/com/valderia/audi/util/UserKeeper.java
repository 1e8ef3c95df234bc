/*
 * Records the logged-in user ID and third-party login IDs in the "User" preferences file, with
 * static copies in mClsUser and mUserID serving as a cache in front of it. setUserLogin fills both
 * the cache and the file, and setUserLogout clears both. The read methods go to the file only when
 * the cache is empty, rebuilding a clsUser that holds just the ID.
 */
package com.valderia.audi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valderia.audi.dbclass.clsUser;

public class UserKeeper {
	private static final String PREFERENCES_NAME = "User";
	private static clsUser mClsUser;
	private static String mUserID;
	/**
	 * 儲存使用者資訊
	 * @param context
	 * @param pClsUser
	 * @param strFacebookID
	 */
	public static void setUserLogin(Context context,clsUser pClsUser,String strFacebookID) {
		// write
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
        // A null user changes nothing. A Facebook ID is written only when non-empty, so an earlier
        // one is kept otherwise.
        if(pClsUser!=null){
        	UserKeeper.mClsUser = pClsUser;
        	SharedPreferences.Editor editor = pref.edit();
            if(!TextUtils.isEmpty(strFacebookID))
            	editor.putString("Facebook", strFacebookID);
            mUserID=pClsUser.getUserID();
            editor.putString("UserID", mUserID);
            editor.commit();
        }
        
    }
	
	/**
	 * 使用者登出(清除所有資訊)
	 * @param context
	 */
	public static void setUserLogout(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Clearing the file also drops the social IDs. Setting mUserID to "" makes getUserID
        // reread the now-empty file.
        editor.clear().commit();
        mUserID = "";
        mClsUser = null;
    }

	/**
	 * 判斷使用者是否登入
	 * @param context
	 * @return 	mClsUser==null: ""
	 * 		else 	mClsUser.getUserID()
	 */
	public static String checkUserLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		// A user rebuilt from preferences carries only its ID; every other field stays unset.
		if(mClsUser==null){
			String strUserID = pref.getString("UserID", "");
			if(!TextUtils.isEmpty(strUserID)){
				mClsUser = new clsUser();
				mClsUser.setUserID(strUserID);
			}
		}
		return mClsUser!=null ? mClsUser.getUserID() : "";
    }

	/**
	 * 取出目前登入的使用者資料
	 * @param context	Context
	 * @return	clsUser
	 */
	public static clsUser getUserInfo(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		if(mClsUser==null){
			String strUserID = pref.getString("UserID", "");
			if(!TextUtils.isEmpty(strUserID)){
				mClsUser = new clsUser();
				mClsUser.setUserID(strUserID);
			}
		}
		return mClsUser;
    }
	
	/**
	 * 取出目前登入會員的userID
	 * @param context
	 */
	public static String getUserID(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		// A null or empty cache triggers a reread, so the result can be "" when no one is logged
		// in.
		if(mUserID==null || mUserID.equals("")){
			mUserID = pref.getString("UserID", "");
		}
		return mUserID;
    }
	
	/**
	 * 記錄用戶第3方登入帳號
	 */
	public static void setSocial(Context context,int type,String ID){
		 SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		 SharedPreferences.Editor editor = pref.edit();
		 // Type 1 is Facebook, 2 is Weibo and 3 is Twitter; any other type commits without change.
		 switch (type) {
		case 1:
			editor.putString("Facebook",ID);
			break;
		case 2:
			editor.putString("Weibo", ID);
			break;
		case 3:
			editor.putString("Twitter",ID);
			break;
		default:
			break;
		}
		 editor.commit();
	}
	
	public static String getSocial(Context context,int type){
		String ID="";
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		// Unknown types and missing entries both return "".
		switch(type){
		case 1:
			ID = pref.getString("Facebook","");
			break;
		case 2:
			ID = pref.getString("Weibo","");
			break;
		case 3:
			ID = pref.getString("Twitter","");
			break;
		}
		return ID;
	}
	
	
}
