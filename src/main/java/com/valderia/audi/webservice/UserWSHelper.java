/*
 * Client for the account operations of the SOAP service: social-account binding, login and
 * registration, password change and reset, profile update and lookup. Each method packs its
 * arguments into name-value pairs, calls InvokeMethod on the same endpoint and reads a named
 * result, usually an integer status where 1 triggers follow-up steps. On 1, checkAndLogin, login
 * and register save the user through UserKeeper and then register this device's push registration
 * ID for that user through NotifyWSHelper; UpdateUserInfo and GetclsUserInfo also save the user,
 * with an empty social ID.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valderia.audi.dbclass.clsUser;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class UserWSHelper extends WebServerHelper {

	public UserWSHelper(Context ctx) {
		super(ctx);
	}
	/**
	 * Returns 0 when the reply is null or lacks BindSocialAccountResult, otherwise the integer
	 * read from it, with 0 given as GetIntValue's default. The whole reply is logged verbatim with
	 * an empty tag.
	 */
	public Integer  bindSocialAccount(
			String pUserID,
			String pFBID) throws NoServerException 
			{
		Integer  Result=0;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID ", pUserID));
		oList.add(new clsParameterList("pFBID ", pFBID));


		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "BindSocialAccount",
				oList);

		if (response != null) {
			Log.v("", "response:" +  response.toString());
			if (response.hasProperty("BindSocialAccountResult"))
			{
				Result = SoapParseUtils.GetIntValue(response,
						"BindSocialAccountResult", 0);
			}
		}
		return Result;
	}
	/**
	 * Same pattern as bindSocialAccount with one parameter; anything thrown while reading the
	 * result is ignored and 0 is returned.
	 */
	public Integer  CancelBindSocialAccount(String pUserID) throws NoServerException 
	{
		int result = 0;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID ", pUserID));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "CancelBindSocialAccount",
				oList);

		if (response != null) {
			Log.v("", "response:" +  response.toString());
			try 
			{
				if (response.hasProperty("CancelBindSocialAccountResult"))
				{
					result = SoapParseUtils.GetIntValue(response,
							"CancelBindSocialAccountResult", 0);
				}
			} catch (Exception e) {
			}
		}

		return result;
	}
	/**
	 * Starts at -1, so a null reply or a read that throws gives -1, unlike the 0 passed to
	 * GetIntValue as its default.
	 */
	public int ChangeUserPWD(String pUserID, String pPassword) throws NoServerException {
		int oResult = -1;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));
		oList.add(new clsParameterList("pPassword", pPassword));


		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "ChangeUserPWD",
				oList);

		if (response != null) {

			try {
				oResult = SoapParseUtils.GetIntValue(response,
						"ChangeUserPWDResult", 0);
			} catch (Exception e) {
			}
		}
		return oResult;

	}

	/**
	 * Sends the profile fields, social ID and user ID and returns CheckAndLoginResult, or 0 when
	 * the reply is null or lacks it.
	 */
	public int checkAndLogin(clsUser pclsUser) throws NoServerException {
		int result = 0;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();

		
		oList.add(new clsParameterList("pFirstName",pclsUser.getFirstName()));
		oList.add(new clsParameterList("pLastName",pclsUser.getLastName()));
		oList.add(new clsParameterList("pGender",pclsUser.getGender()));					
		oList.add(new clsParameterList("pEmail",pclsUser.getEmail()));		
		oList.add(new clsParameterList("pTel",pclsUser.getTel()));
		oList.add(new clsParameterList("pFBID",pclsUser.getFBID()));		
		oList.add(new clsParameterList("pUserID",pclsUser.getUserID()));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "CheckAndLogin",
				oList);

		if (response != null) {
			Log.v("", "response:" +  response.toString());
			if (response.hasProperty("CheckAndLoginResult"))
			{
				try 
				{
					result = SoapParseUtils.GetIntValue(response,"CheckAndLoginResult", 0);

					// On 1, the pUserID from the reply overwrites the ID on the caller's object
					// before it is saved and used for push registration. result is already 1 by
					// then, so a failure in these steps is swallowed and 1 is still returned.
					if (result == 1) 
					{
						String strUserID = SoapParseUtils.GetValue(response, "pUserID");
						pclsUser.setUserID(strUserID);
						UserKeeper.setUserLogin(mcontext, pclsUser, pclsUser.getFBID());

						NotifyWSHelper notifyWSHelper = new NotifyWSHelper(mcontext);
						notifyWSHelper.RegAndroidDTToDataBase(getRegistrationId(), pclsUser.getUserID());
					}
				} catch (Exception e) 
				{
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns -1 on a null reply. There is no try block here, so anything thrown while reading the
	 * reply or saving the user leaves the method.
	 */
	public int login(String pPassword,String pEmail,String pUserID,String pFBID) throws NoServerException {
		int oResult = -1;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pPassword", pPassword));
		oList.add(new clsParameterList("pEmail", pEmail));
		oList.add(new clsParameterList("pUserID", pUserID));
		oList.add(new clsParameterList("pFBID", pFBID));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "Login",
				oList);

		if (response != null) {

			oResult = SoapParseUtils.GetIntValue(response,
					"LoginResult", 0);
			if(oResult==1)
			{
				// Only the user ID is set on this fresh clsUser; the social ID saved with it is
				// read from the reply's pFBID rather than taken from the argument.
				clsUser oclsUser = new clsUser();
				String strUserID = SoapParseUtils.GetValue(response, "pUserID");
				oclsUser.setUserID(strUserID);
				UserKeeper.setUserLogin(mcontext, oclsUser,SoapParseUtils.GetValue(response, "pFBID"));

				NotifyWSHelper notifyWSHelper = new NotifyWSHelper(mcontext);
				notifyWSHelper.RegAndroidDTToDataBase(getRegistrationId(), oclsUser.getUserID());
			}
		}
		return oResult;
	}
	
	/**
	 * Sends the full profile and returns RegisterResult, or -1 on a null reply.
	 */
	public int register(clsUser pclsUser) throws NoServerException {
		int result = -1;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		
		
		oList.add(new clsParameterList("pEmail",pclsUser.getEmail()));
		oList.add(new clsParameterList("pPassword",pclsUser.getPassword()));
		oList.add(new clsParameterList("pFirstName",pclsUser.getFirstName()));
		oList.add(new clsParameterList("pLastName",pclsUser.getLastName()));
		oList.add(new clsParameterList("pGender",pclsUser.getGender()));
		oList.add(new clsParameterList("pBirthday",pclsUser.getBirthDay()));
		oList.add(new clsParameterList("pTel",pclsUser.getTel()));
		oList.add(new clsParameterList("pAddress",pclsUser.getAddress()));
		oList.add(new clsParameterList("pOccupation",pclsUser.getOccupation()));
		oList.add(new clsParameterList("pIndustry",pclsUser.getIndusty()));
		oList.add(new clsParameterList("pLikeAudi",pclsUser.getLikeAudi()));
		oList.add(new clsParameterList("pInterest",pclsUser.getInterest()));
		oList.add(new clsParameterList("pFBID",pclsUser.getFBID()));
		oList.add(new clsParameterList("pUserID",pclsUser.getUserID()));
		
		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "Register",
				oList);

		if (response != null) {
			result = SoapParseUtils.GetIntValue(response,
					"RegisterResult", 0);
			
			if(result==1)
			{
				// The returned ID goes on both the fresh object, which is what gets saved with
				// only that ID, and the caller's pclsUser so the caller sees it; the saved social
				// ID comes from the caller.
				clsUser oclsUser = new clsUser();
				String strUserID = SoapParseUtils.GetValue(response, "pUserID");
				oclsUser.setUserID(strUserID);
				pclsUser.setUserID(strUserID);
				UserKeeper.setUserLogin(mcontext, oclsUser,pclsUser.getFBID());

				NotifyWSHelper notifyWSHelper = new NotifyWSHelper(mcontext);
				notifyWSHelper.RegAndroidDTToDataBase(getRegistrationId(), oclsUser.getUserID());
			}
		}
		return result;
	}

	/**
	 * Returns -1 on a null reply or a read that throws; on 1 the caller's object is saved as the
	 * logged-in user with an empty social ID.
	 */
	public int UpdateUserInfo(clsUser pClsUsers) throws NoServerException {

		int oResult = -1;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID",pClsUsers.getUserID()));
		oList.add(new clsParameterList("pFirstName",pClsUsers.getFirstName()));
		oList.add(new clsParameterList("pLastName",pClsUsers.getLastName()));
		oList.add(new clsParameterList("pGender",pClsUsers.getGender()));
		oList.add(new clsParameterList("pBirthday",pClsUsers.getBirthDay()));
		oList.add(new clsParameterList("pTel",pClsUsers.getTel()));
		oList.add(new clsParameterList("pAddress",pClsUsers.getAddress()));
		oList.add(new clsParameterList("pOccupation",pClsUsers.getOccupation()));
		oList.add(new clsParameterList("pIndustry",pClsUsers.getIndusty()));
		oList.add(new clsParameterList("pLikeAudi",pClsUsers.getLikeAudi()));
		oList.add(new clsParameterList("pInterest",pClsUsers.getInterest()));


		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "UpdateUserInfo",
				oList);

		if (response != null) {

			try {
				
				oResult = SoapParseUtils.GetIntValue(response,
						"UpdateUserInfoResult", 0);
				if (oResult == 1) {
					UserKeeper.setUserLogin(mcontext, pClsUsers, "");
				}
			} catch (Exception e) 
			{
			}
		}

		return oResult;
	}

	/**
	 * Both the starting value and GetIntValue's default are -1, so a missing result and a null
	 * reply look the same to the caller.
	 */
	public int forgetPassword(String pUserID) throws NoServerException {
		int oResult = -1;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "forgetPassword",
				oList);

		if (response != null) {

			try {
				oResult = SoapParseUtils.GetIntValue(response,
						"forgetPasswordResult", -1);

			} catch (Exception e) {
			}
		}

		return oResult;
	}
	
	/**
	 * Always returns a clsUser, empty when the reply holds no rows. Rows are nested like other
	 * list replies: first child of the second child of the first property.
	 */
	public clsUser GetclsUserInfo(String pUserID) throws NoServerException {

		clsUser oclsUser = new clsUser();

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));
		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "GetclsUserInfo",
				oList);

		if (response != null) {
			try 
			{
				SoapObject soResult = (SoapObject) response.getProperty(0);

				if (soResult != null && soResult.getPropertyCount() > 0) {
					SoapObject soParameterList = (SoapObject) soResult.getProperty(1);
					if (soParameterList != null && soParameterList.getPropertyCount() > 0) 
					{
						SoapObject soUsers = (SoapObject) soParameterList.getProperty(0);
						if (soUsers != null && soUsers.getPropertyCount() > 0) 
						{
							for (int i = 0; i < soUsers.getPropertyCount(); i++) 
							{
								SoapObject childNode = (SoapObject) soUsers.getProperty(i);
								// When several rows carry U_UserID, the last one wins.
								if(childNode.hasProperty("U_UserID"))
								{
									oclsUser = new clsUser(childNode,"");
								}
							}
							// Runs whenever the row list is non-empty, so if no row had U_UserID
							// an empty clsUser is saved as the logged-in user.
							UserKeeper.setUserLogin(mcontext, oclsUser,"");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return oclsUser;

	}

	
	/**
	 * Returns an empty string on a null reply or a read that throws, otherwise whatever GetValue
	 * gives for GetSocialAccountResult.
	 */
	public String GetSocialAccount(String pUserID) throws NoServerException {
		String  oResult="";

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "GetSocialAccount",
				oList);

		if (response != null) {
			try {
				oResult = SoapParseUtils.GetValue(response, "GetSocialAccountResult");
			} catch (Exception e) {
			}
		}
		return oResult;
	}
	
	/**
	 * get registration ID
	 */
	private String getRegistrationId() {
		// Reads the push registration ID saved in shared preferences under
		// JPushInterface.EXTRA_REGISTRATION_ID; an empty value or the literal "1" becomes an empty
		// string, which is then what NotifyWSHelper receives.
		String strRegistrationId = SystemMethod.getSharedPreferences(
				mcontext, JPushInterface.EXTRA_REGISTRATION_ID);

		if (TextUtils.isEmpty(strRegistrationId) || strRegistrationId.equals("1")) {
			strRegistrationId = "";
		}

		return strRegistrationId;
	}
}
