/*
 * Shows a loading layout, then does startup setup in a background task and hands off to
 * NavActivity. Once the layout is posted, the task sets the web-service and database options and
 * opens and closes the database. It then computes display scaling and stores an action-bar height
 * taken from the layout's screen position, and makes the .nomedia file when needed. When the
 * network state is not 3, it passes the stored BannerSetting update date to the master-table
 * helper and registers any saved push id; otherwise it waits one second. JPush is initialised in
 * onCreate and told of each resume and pause.
 */
package com.valderia.audi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.webservice.MasterTableWSHelper;
import com.valderia.audi.webservice.NotifyWSHelper;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import valderia.libs.dbclass.clsUpdateDateTime;
import valderia.libs.dbhelper.DBManager;
import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;


public class LoadingActivity extends Activity{

	public static String TAG = LoadingActivity.class.getSimpleName();

	private Context mContext;


	private LinearLayout mainLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);



		// Kept so that the inner task and the lifecycle callbacks share one Context.
		mContext = LoadingActivity.this;
		setContentView(R.layout.activity_loading);


		mainLayout = (LinearLayout)findViewById(R.id.main);
		// Start loading once the layout has been placed on screen
		mainLayout.post(new Runnable(){

			@Override
			public void run() {
				// The task reads mainLayout's screen location, which is only meaningful after
				// layout, so it is started from the posted Runnable rather than directly here.
				new Loading().execute("");
			}

		});

		JPushInterface.setDebugMode(BuildConfig.DEBUG);

		JPushInterface.init(this);

	}

	/**
	 * Logs one Base64 SHA digest for each signing signature of the package; either exception is
	 * swallowed, so on failure nothing is logged.
	 */
	@SuppressLint("NewApi")
	public void getFacebookHashKey() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.valderia.audi", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", "KeyHash>>>>"+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}


	@Override
	protected void onDestroy() {
		// Passing 0 removes the layout's background drawable.
		mainLayout.setBackgroundResource(0);

		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered; catching it lets super.onDestroy still run.
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}


	@SuppressLint("NewApi")
	class Loading extends AsyncTask<String, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Both option calls come before any DBManager, DatabaseHelper or web-service helper is
			// built below, since those use these settings.
			WebServerHelper.setOptions("http://ws.example/service.asmx",
					"YOUR_APP_ID", "YOUR_APP_KEY");

			DatabaseHelper.setOptions("audi2.db",
					R.raw.audi2);

			DBManager oManager = new DBManager(mContext);
			oManager.openDatabase();
			oManager.closeDatabase();

			DisplayUtils.calculateScaling(mContext);

			// Use the layout's top offset as the action bar height when none is stored yet
			if(DisplayUtils.getActionBarHeight(mContext) == 0){
				// For example, if the layout's top edge sits 75 px from the screen top, 75 is
				// stored; a nonzero stored height skips this block.
				int[] location = new int[2];
				mainLayout.getLocationOnScreen(location);
				
				int py = location[1];
				DisplayUtils.setActionBarHeight(mContext, py);
			}

			String strRootDir = FileUtils.getFileRootDir(mContext);
			// Plain concatenation, so the root dir string must already end with a separator.
			String strNomediaPath = strRootDir + ".nomedia";

			try {
				File file = new File(strRootDir);
				// The .nomedia file is only created when the root path is not an existing
				// directory; any exception is printed and loading continues.
				if (!file.isDirectory()) {
					FileUtils.createFile(strNomediaPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			int iNetworkStatus = NetworkUtils.getNetWorkState(mContext);
			// Any other state skips all server calls and only sleeps, delaying the hand-off by one
			// second.
			if(iNetworkStatus != 3){
				DatabaseHelper dbHelper = new DatabaseHelper(mContext);

				HashMap<String, clsUpdateDateTime> ocolUpdateDateTime = new HashMap<String, clsUpdateDateTime>();

				// Seeded with an empty date under the BannerSetting key; getUpdateDate receives
				// the map and the entry's date is read back next.
				ocolUpdateDateTime.put("BannerSetting", new clsUpdateDateTime("BannerSetting", ""));
				

				dbHelper.getUpdateDate(ocolUpdateDateTime);
				String strDate_BannerSetting = ocolUpdateDateTime.get("BannerSetting").getUpdateDateTime();
				

				try {
					MasterTableWSHelper MTWSHelper = new MasterTableWSHelper(mContext);
					MTWSHelper.getStoreMasterTable(strDate_BannerSetting);

				} catch (NoServerException e) {
					e.printStackTrace();
				}
				String strJPushRegId = SystemMethod.getSharedPreferences(mContext, JPushInterface.EXTRA_REGISTRATION_ID);
				// An empty id or the value "1" is not sent to the server.
				if(!TextUtils.isEmpty(strJPushRegId) && !strJPushRegId.equals("1")){
					Log.d("TAG", "strJPushRegId= " + strJPushRegId);
					NotifyWSHelper oWSHelper = new NotifyWSHelper(mContext);
					oWSHelper.RegAndroidDTToDataBase(strJPushRegId);
				}
			}else{
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Always 1; onPostExecute does not read it.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			Intent intent = new Intent(mContext,NavActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Finishing removes the loading screen, so back from NavActivity does not return here.
			finish();

		}

	}


	/**
	 * onReceive does nothing; onDestroy still tries to unregister this receiver.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {

    	}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// JPush gets a resume and a pause call to match each activity resume and pause.
		JPushInterface.onResume(mContext);
	};

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}


}
