/*
 * Settings screen where the user signs in with an app account, signs out, edits their profile, and
 * signs in with or binds and unbinds a Facebook account. Button visibility and the Facebook button
 * text follow the stored user ID and the stored social ID in UserKeeper, which initLoginState
 * re-reads. Facebook flows open a Session for read with request code 64206, and the result comes
 * back through onActivityResult. SessionStatusCallback then takes one of two paths: login runs an
 * FQL profile query and then AsyncFBLogin, and bind runs a me request and then AsyncbindSocial.
 * Web service calls run in AsyncTasks that share one ProgressDialog.
 */
package com.valderia.audi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.UserInfo;
import com.valderia.audi.dbclass.clsUser;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.UserWSHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class SettingFragment extends Fragment
{

   private View mBaseView;
   /**
    * Request code given to LoginFragment as its target; onActivityResult matches it to update the
    * buttons after an app-account login.
    */
   public final int REQUEST_CODE = 20001;
   public static final String TAG = "SettingFragment";
   /**
    * Request code handed to RegisterFragment when a Facebook login finds no registered user.
    */
   public static final int USER_REGISTER_REQUESTCODE = 9001;
   private Context mContext;
   private NavActivity mNavActivity;

   /**
    * Facebook session used by both login and bind; FBLoginClear closes it and sets it to null, so
    * each flow builds a fresh one.
    */
   private Session currentSession;
   /**
    * User ID cached from UserKeeper; refreshed in initLoginState and on each Facebook button
    * click, and read by the bind and unbind tasks.
    */
   private String mUserID;
   /**
    * One dialog shared by every async flow; init makes it non-cancelable so it can't be dismissed
    * by touch or back while a request runs.
    */
   private ProgressDialog progressDialog;

   private Button btnLogin;
   private Button btnLoginF;
   private Button btnSetinfo;
   private Button btnlogout;

   private TitleBarView mTitleBarView;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      mContext = getActivity();
      // The host activity must be a NavActivity, or this cast throws ClassCastException.
      mNavActivity = (NavActivity) mContext;

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      mBaseView = inflater.inflate(R.layout.f_setting, container, false);
      // findView must run first because setupTitleBar and init both use the views it looks up.
      findView();
      setupTitleBar();
      init();

      return mBaseView;
   }

   private void init()
   {

      btnLogin.setOnClickListener(loginClickListener);
      btnLoginF.setOnClickListener(loginFClickListener);
      btnSetinfo.setOnClickListener(setInfoClickListener);

      btnlogout.setOnClickListener(logoutClickListener);

      progressDialog = new ProgressDialog(mContext);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage(getString(R.string.loading));
      // Runs last because it sets visibility and text on buttons that findView bound.
      initLoginState();
   }

   private void initLoginState()
   {
      mUserID = UserKeeper.getUserID(mContext);

      // A non-empty stored user ID counts as logged in: login is hidden, and logout and edit-info
      // are shown.
      if (!TextUtils.isEmpty(mUserID))
      {
         btnLogin.setVisibility(View.GONE);
         btnlogout.setVisibility(View.VISIBLE);
         btnSetinfo.setVisibility(View.VISIBLE);

         // Social slot 1 holds the bound Facebook ID, which FBBindSuccess writes and
         // AsyncCancelBind clears; a non-empty value gives the button its bound text, and a click
         // then unbinds.
         String strUserName = UserKeeper.getSocial(mContext, 1);
         if (!strUserName.equals(""))
         {
            btnLoginF.setText(getString(R.string.txt_facebook002));
         }
         else
         {
            btnLoginF.setText(getString(R.string.txt_facebook001));
         }
      }
      else
      {
         // When logged out, a click on the Facebook button runs FBLogin, so it gets the login
         // text.
         btnLoginF.setText(getString(R.string.str001));
      }
   }

   private void setupTitleBar()
   {
      // Registers this fragment with NavActivity at level 0; onHiddenChanged repeats this when the
      // fragment is shown again.
      mNavActivity.setLevel(0, this);
      mTitleBarView.setBtnsVisibility(View.INVISIBLE);
      mTitleBarView.setIcon(R.drawable.g04);
      mTitleBarView.setTitle(getResources().getString(R.string.title003));
   }

   private void findView()
   {
      btnLogin = (Button) mBaseView.findViewById(R.id.btnLogin);
      btnLoginF = (Button) mBaseView.findViewById(R.id.btnLoginF);
      btnSetinfo = (Button) mBaseView.findViewById(R.id.btnSetinfo);
      btnlogout = (Button) mBaseView.findViewById(R.id.btnlogout);
      mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
   }


   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      // Releases the title bar's resources together with the view that holds it.
      mTitleBarView.destoryView();
   }

   @Override
   public void onHiddenChanged(boolean hidden)
   {
      super.onHiddenChanged(hidden);
      // Child fragments hide this one instead of replacing it, so popping them back shows it here
      // and it must register as the level-0 fragment again.
      if (hidden == false)
      {
         mNavActivity.setLevel(0, this);

      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // LoginFragment reports through its target fragment; the extra "data" equal to "1" means the
      // login succeeded.
      if (requestCode == REQUEST_CODE)
      {
         if (resultCode == Activity.RESULT_OK)
         {
            String strResult = data.getStringExtra("data");
            if ("1".equals(strResult))
            {
               btnLogin.setVisibility(View.GONE);
               btnlogout.setVisibility(View.VISIBLE);
               btnSetinfo.setVisibility(View.VISIBLE);

               String strUserName = UserKeeper.getSocial(mContext, 1);
               if (!strUserName.equals(""))
               {
                  btnLoginF.setText(getString(R.string.txt_facebook002));
               }
               else
               {
                  btnLoginF.setText(getString(R.string.txt_facebook001));
               }
            }
         }
      }
      else if (requestCode == 64206)
      {
         if (resultCode == Activity.RESULT_OK)
         {
            switch (requestCode)
            {
               case 64206:
                  currentSession.onActivityResult((Activity) mContext, requestCode,
                        resultCode, data);
                  break;
               default:
                  break;
            }
         }
         else
         {
            // Any other result closes and discards the half-open session before reporting the
            // authorization failure.
            FBLoginClear();
            DialogUtils.showAlertDialog(mContext, getString(R.string.FB_Auth_fail), null);
         }
      }
   }

   private OnClickListener loginClickListener = new OnClickListener()
   {
      @Override
      public void onClick(View v)
      {
         FragmentManager fragManager = getFragmentManager();
         FragmentTransaction ft = fragManager.beginTransaction();
         FragmentAnimUtils.setLayerAnim(ft);
         LoginFragment df = new LoginFragment();
         // The target fragment lets LoginFragment deliver its result to onActivityResult with
         // REQUEST_CODE.
         df.setTargetFragment(SettingFragment.this, REQUEST_CODE);
         ft.add(R.id.fragmentLayout, df, "LoginFragment");
         // Adding and hiding instead of replacing keeps this fragment alive; popping the back
         // stack shows it again and triggers onHiddenChanged.
         ft.hide(SettingFragment.this);
         ft.addToBackStack("");
         ft.commit();
      }
   };

   private OnClickListener logoutClickListener = new OnClickListener()
   {

      @Override
      public void onClick(View v)
      {
         logOut();
      }
   };

   private OnClickListener setInfoClickListener = new OnClickListener()
   {
      @Override
      public void onClick(View v)
      {

         FragmentManager fragManager = getFragmentManager();
         FragmentTransaction ft = fragManager.beginTransaction();
         FragmentAnimUtils.setLayerAnim(ft);
         UserEditFragment df = new UserEditFragment();
         ft.add(R.id.fragmentLayout, df, "UserEditFragment");
         ft.hide(SettingFragment.this);
         ft.addToBackStack("");
         ft.commit();

      }
   };

   private void logOut()
   {
      AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
      ad.setMessage(mContext.getString(R.string.str_login007));
      ad.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener()
      {
         @Override
         public void onClick(DialogInterface dialog, int which)
         {
            btnLogin.setVisibility(View.VISIBLE);
            btnlogout.setVisibility(View.GONE);
            btnSetinfo.setVisibility(View.GONE);
            btnLoginF.setText(getString(R.string.str001));
            // Clears the stored login and then the Facebook session, so the next Facebook click
            // takes the login path instead of bind.
            UserKeeper.setUserLogout(mContext);
            FBLoginClear();
         }
      });
      ad.setNegativeButton(mContext.getString(R.string.cancel), null);
      ad.show();
   }


   private OnClickListener loginFClickListener = new OnClickListener()
   {
      @Override
      public void onClick(View v)
      {
         // A network state of 3 shows the no-network alert and starts no Facebook flow.
         if (NetworkUtils.getNetWorkState(mContext) == 3)
         {
            DialogUtils.showAlertDialog(mContext, R.string.no_netword, null);
         }
         else
         {
            // Re-reads the user ID so that a login finished since the view was created sends the
            // click down the bind path.
            mUserID = UserKeeper.getUserID(mContext);
            if (TextUtils.isEmpty(mUserID))
            {
               FBLogin();
            }
            else
            {
               FBBind();
            }
         }
      }
   };


   /**
    * Facebook
    */
   private void FBLogin()
   {
      // Drops any earlier session, so the callback added below belongs to a fresh session and not
      // to one left from the other action type.
      FBLoginClear();

      // Action type "1" makes the callback fetch the FQL profile and then log in.
      SessionStatusCallback statusCallback = new SessionStatusCallback("1");

      // currentSession is always null after FBLoginClear, so this branch always builds a new
      // session.
      if (currentSession == null)
      {
         Session.Builder oBuilder = new Session.Builder(mContext);
         currentSession = oBuilder.build();
         currentSession.addCallback(statusCallback);
      }

      // Built from the fragment so the login activity's result returns to this fragment's
      // onActivityResult with request code 64206.
      Session.OpenRequest openRequest = new Session.OpenRequest(this);
      openRequest.setRequestCode(64206);
      openRequest.setPermissions(SystemMethod.getFBpermission());
      openRequest.setCallback(statusCallback);

      currentSession.openForRead(openRequest);
   }

   private void FBLoginClear()
   {
      // Only an open session is closed and has its token cleared; a null or closed session is just
      // dropped.
      if (currentSession != null && !currentSession.isClosed())
      {
         currentSession.closeAndClearTokenInformation();
      }

      currentSession = null;
      // Also clears the shared session reference in SystemMethod that FBBindSuccess and the
      // register path set.
      SystemMethod.CurrSession = null;
   }

   /**
    * 会话打开后：登录时获取用户资料，绑定时请求当前用户
    */
   private class SessionStatusCallback implements Session.StatusCallback
   {
      /**
       * "1" selects login and any other value selects bind; FBLogin passes "1" and FBBind passes
       * "2".
       */
      private String mActionType = "";

      public SessionStatusCallback(String pActionType)
      {
         mActionType = pActionType;
      }

      @Override
      public void call(Session session, SessionState state, Exception exception)
      {
         // Acts only once the session is opened; other states and error callbacks are ignored.
         if (session != null && session.isOpened() && state.isOpened())
         {
            if (mActionType.equals("1"))
            {
               GetFBProfilePhoto();
            }
            else
            {
               // Bind path: shows progress and fetches the current user; FaceBookGraphUserCallback
               // starts AsyncbindSocial, whose onPostExecute dismisses the dialog.
               progressDialog.setMessage(mContext.getString(R.string.binding));
               progressDialog.show();
               Request.newMeRequest(session, new FaceBookGraphUserCallback()).executeAsync();
            }
         }
      }
   }

   private void GetFBProfilePhoto()
   {
      // Shown here and dismissed by AsyncFBLogin.onPostExecute.
      if (!progressDialog.isShowing())
      {
         progressDialog.setMessage(getString(R.string.FBGetInfo));
         progressDialog.show();
      }

      // FQL query sent to the /fql endpoint for the signed-in user; GetProfilePhotoCallBack reads
      // the result by these column names.
      String fqlQuery = "SELECT uid, name, pic ,sex ,email,birthday_date,first_name,last_name FROM user WHERE uid=me()";
      Bundle params = new Bundle();
      params.putString("q", fqlQuery);
      Request request = new Request(currentSession, "/fql", params, HttpMethod.GET,
            new GetProfilePhotoCallBack());
      Request.executeBatchAsync(request);
   }

   private class FaceBookGraphUserCallback implements Request.GraphUserCallback
   {
      @Override
      public void onCompleted(GraphUser graphUser, Response response)
      {
         // Hands the user to AsyncbindSocial, which builds a UserInfo and calls the bind web
         // service off the UI thread.
         new AsyncbindSocial(graphUser).execute();
      }
   }

   private class GetProfilePhotoCallBack implements Callback
   {
      @Override
      public void onCompleted(Response response)
      {
         // Gets null when the response has no graph object or no data array, and then no login
         // task starts.
         JSONArray arr = parseUserFromFQLResponse(response);

         UserInfo userInfo = null;

         if (arr != null && arr.length() > 0)
         {
            try
            {
               // Only the first row is used; the query selects uid=me(), so it is the signed-in
               // user.
               JSONObject json_obj = arr.getJSONObject(0);
               userInfo = new UserInfo();
               userInfo.setFirstName(json_obj.getString("first_name"));
               userInfo.setLastName(json_obj.getString("last_name"));
               userInfo.setScreenName(json_obj.getString("name"));
               userInfo.setBirthday(json_obj.getString("birthday_date"));

               String strGender = json_obj.getString("sex");
               // Any value other than "male" maps to 0 and "male" maps to 1; for example, "female"
               // gives 0.
               if (strGender != null && !strGender.equals("male"))
               {
                  userInfo.setGender(0);
               }
               else
               {
                  userInfo.setGender(1);
               }
               userInfo.setSocialID(json_obj.getString("uid"));
               userInfo.setSocialType("1");
               String stremail = json_obj.getString("email");
               if (stremail == null)
               {
                  stremail = "";
               }
               userInfo.setEmail(stremail);
               userInfo.setProfileImageURL(json_obj.getString("pic"));
               userInfo.setFBName(json_obj.getString("name"));

            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
         }
         if (userInfo != null)
         {
            //登入
            new AsyncFBLogin().execute(userInfo);
         }
      }
   }

   private JSONArray parseUserFromFQLResponse(Response response)
   {
      JSONArray arr = null;
      try
      {
         // Catching Throwable turns a null graph object from a failed request, or a missing "data"
         // key, into a null result.
         GraphObject go = response.getGraphObject();
         JSONObject jso = go.getInnerJSONObject();
         arr = jso.getJSONArray("data");
      }
      catch (Throwable t)
      {
         t.printStackTrace();
      }
      return arr;
   }

   private void FBLoginSuccess(String pUserID, String pFBID, String pFBName)
   {
      // Persists the session and the IDs, then initLoginState re-reads UserKeeper to update the
      // buttons.
      SystemMethod.SaveSession(mContext, currentSession, pUserID, pFBID, pFBName);
      initLoginState();
   }

   /**
    * 第三方绑定
    * <p/>
    * 已绑定则取消绑定；否则打开 Facebook 会话，获取用户信息后调用绑定 webservice
    */
   private void FBBind()
   {
      String strUserName = UserKeeper.getSocial(mContext, 1);
      if (!strUserName.equals(""))
      {
         //取消绑定
         new AsyncCancelBind().execute("1");
      }
      else
      {
         // Same session setup as FBLogin but with action type "2", which sends the opened session
         // to the me request and AsyncbindSocial.
         FBLoginClear();

         SessionStatusCallback statusCallback = new SessionStatusCallback("2");

         if (currentSession == null)
         {
            Session.Builder oBuilder = new Session.Builder(mContext);
            currentSession = oBuilder.build();
            currentSession.addCallback(statusCallback);
         }

         Session.OpenRequest openRequest = new Session.OpenRequest(this);
         openRequest.setRequestCode(64206);
         openRequest.setPermissions(SystemMethod.getFBpermission());
         openRequest.setCallback(statusCallback);

         currentSession.openForRead(openRequest);
      }
   }

   private void FBBindSuccess(String pUserID, String pFBID, String pFBName)
   {
      btnLoginF.setText(R.string.txt_facebook002);
      //初始化token
      SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(
            mContext, pUserID);
      // The token cache is keyed by the app user ID; the existing bundle gets the Facebook ID,
      // name and session token and is saved, and AsyncCancelBind clears the same key.
      Bundle oBundle = tokenCache.load();
      oBundle.putString("UserId", pFBID);
      oBundle.putString("UserName", pFBName);
      Session.saveSession(currentSession, oBundle);
      tokenCache.save(oBundle);
      // Storing the Facebook ID in slot 1 is what makes initLoginState and FBBind treat the
      // account as bound.
      UserKeeper.setSocial(mContext, 1, pFBID);
      SystemMethod.CurrSession = currentSession;
   }

   /**
    * 登陆
    */
   private class AsyncFBLogin extends AsyncTask<UserInfo, Integer, Integer>
   {
      private UserInfo mUserInfo;

      @Override
      protected void onPreExecute()
      {
      }

      @Override
      protected Integer doInBackground(UserInfo... params)
      {
         // Stays -1 when the server throws NoServerException, so onPostExecute shows the
         // login-failed alert.
         int result = -1;
         try
         {
            mUserInfo = params[0];
            clsUser oClsUser = new clsUser();
            oClsUser.setFBID(mUserInfo.getSocialID());
            // The check sends only the Facebook ID; the full profile goes to RegisterFragment when
            // the user is not registered.
            result = new UserWSHelper(mContext).checkAndLogin(oClsUser);
         }
         catch (NoServerException e)
         {
            ToastUtils.showNoServerException(mContext);
         }

         return result;
      }

      @Override
      protected void onPostExecute(Integer result)
      {
         if (progressDialog.isShowing())
         {
            progressDialog.dismiss();
         }
         //1登陆成功
         //4未注册
         if (result == 1)
         {

            FBLoginSuccess(UserKeeper.checkUserLogin(mContext),
                  mUserInfo.getSocialID(), mUserInfo.getScreenName());

         }
         else if (result == 4)
         {
            //FBLogin_Info 跳转到注册页面
            SystemMethod.CurrSession = currentSession;
            // The session stored above and the profile passed as the Parcelable "FBInfo" carry the
            // Facebook data to RegisterFragment, which targets this fragment with
            // USER_REGISTER_REQUESTCODE.
            FragmentManager fragManager = getFragmentManager();
            FragmentTransaction ft = fragManager.beginTransaction();
            FragmentAnimUtils.setLayerAnim(ft);
            RegisterFragment df = new RegisterFragment();

            Bundle oArguments = new Bundle();
            oArguments.putParcelable("FBInfo", mUserInfo);
            df.setArguments(oArguments);

            df.setTargetFragment(SettingFragment.this, USER_REGISTER_REQUESTCODE);
            ft.add(R.id.fragmentLayout, df, "RegisterFragment");
            ft.hide(SettingFragment.this);
            ft.addToBackStack("");
            ft.commit();

         }
         else
         {
            DialogUtils.showAlertDialog(mContext, getString(R.string.login_fail), null);
         }
      }

   }

   /**
    * 取消绑定
    */
   private class AsyncCancelBind extends AsyncTask<String, Integer, Integer>
   {
      @Override
      protected void onPreExecute()
      {
         super.onPreExecute();
         // Shown on the UI thread before the web call; onPostExecute dismisses it.
         progressDialog.setMessage(mContext.getString(R.string.cancelBinding));
         progressDialog.show();
      }

      @Override
      protected Integer doInBackground(String... params)
      {
         int intResult = -1;
         try
         {
            UserWSHelper myWS = new UserWSHelper(mContext);
            // Unbinds by the cached app user ID.
            intResult = myWS.CancelBindSocialAccount(mUserID);
         }
         catch (NoServerException e)
         {
            ToastUtils.showNoServerException(mContext);
         }
         return intResult;
      }

      @Override
      protected void onPostExecute(Integer result)
      {
         super.onPostExecute(result);
         if (progressDialog.isShowing())
         {
            progressDialog.dismiss();
         }
         // On success, clears slot 1, the session and this user's token cache, undoing what
         // FBBindSuccess stored.
         if (result == 1)
         {
            btnLoginF.setText(R.string.txt_facebook001);
            UserKeeper.setSocial(mContext, 1, "");
            FBLoginClear();
            SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(
                  mContext, mUserID);
            tokenCache.clear();
         }
         else
         {
            DialogUtils.showAlertDialog(mContext, R.string.cancelBind_fail, null);
         }
      }
   }

   private class AsyncbindSocial extends AsyncTask<String, Integer, Integer>
   {
      private GraphUser mGraphUser;

      public AsyncbindSocial(GraphUser pGraphUser)
      {
         this.mGraphUser = pGraphUser;
      }

      @Override
      protected Integer doInBackground(String... params)
      {
         // Stays -1 unless the web service answers, which leads to the bind-failed alert.
         int intResult = -1;
         //build user object from the graph user
         UserInfo userInfo = new UserInfo();
         userInfo.setFirstName(mGraphUser.getFirstName());
         userInfo.setLastName(mGraphUser.getLastName());
         userInfo.setScreenName(mGraphUser.getUsername());
         userInfo.setBirthday(mGraphUser.getBirthday());
         String strGender = (String) mGraphUser.getProperty("gender");
         if (strGender != null && !strGender.equals("male"))
         {
            userInfo.setGender(0);
         }
         else
         {
            userInfo.setGender(1);
         }
         userInfo.setSocialID(mGraphUser.getId());
         userInfo.setSocialType("1");

         // Email is set only when the graph user has one; unlike the FQL path, no empty-string
         // default is applied.
         if (mGraphUser.getProperty("email") != null)
         {
            userInfo.setEmail(mGraphUser.getProperty("email").toString());
         }

         userInfo.setFBName(mGraphUser.getName());

         try
         {

            UserWSHelper myWS = new UserWSHelper(mContext);

            // Sends the app user ID together with the Facebook ID taken from the graph user.
            intResult = myWS.bindSocialAccount(mUserID, userInfo.getSocialID());


         }
         catch (NoServerException e)
         {
            ToastUtils.showNoServerException(mContext);
         }
         return intResult;
      }

      @Override
      protected void onPostExecute(Integer result)
      {
         if (progressDialog.isShowing())
         {
            progressDialog.dismiss();
         }

         if (result == 1)
         {
            // Saves the bound Facebook ID and token for the current app user and switches the
            // button to its bound text.
            FBBindSuccess(mUserID, mGraphUser.getId(), mGraphUser.getName());
         }
         else
         {
            DialogUtils.showAlertDialog(mContext, R.string.bind_fail, null);
         }

      }

   }

}
