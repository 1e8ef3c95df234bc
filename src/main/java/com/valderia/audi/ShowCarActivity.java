/*
 * Shows a 360-degree view of one vehicle in a WebView360 from images cached under the app's
 * "Vehicle/360View/<VehicleID>/" folder. AnsyLoadFile uses the folder if it exists, otherwise
 * downloads the zip named by the FileName extra, unzips it into the same directory and deletes the
 * archive. In the background it also measures 01.png to size the view to the screen width, and
 * onPostExecute points the view at the folder and applies that size. The loading view's refresh
 * button reruns the whole load.
 */
package com.valderia.audi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.view.WebView360;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.DownLoadUtils;
import valderia.libs.util.FileUtils;

public class ShowCarActivity extends Activity {
	public static final String TAG = "ShowCarActivity";

	private Context mContext;
	private String mVehicleName;
	private String mVehicleID;
	private TitleBarView mTitleBarView;
	private LoadingView mLoadingView;
	private WebView360 mWebView;
	private String mFilePath;
	private String mFileName;
	private String mFileUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_showcar);
		Intent oIntent = this.getIntent();
		if (oIntent != null) {
			mVehicleName = oIntent.getStringExtra("VehicleName");
			mFileName = oIntent.getStringExtra("FileName");
			mVehicleID = oIntent.getStringExtra("VehicleID");
		}

		findView();
		setupTitleBar();
		init();
	}

	private void findView() {
		mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		mWebView = (WebView360) findViewById(R.id.webView1);
	}

	private void setupTitleBar() {
		mTitleBarView.setIsBack(true);
		if (mVehicleName != null && !mVehicleName.equals(""))
			mTitleBarView.setTitle(mVehicleName);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		// Local cache root; the matching download URL prefix is set next.
		mFilePath = FileUtils.getFileRootDir(mContext) + "Vehicle/360View/";
		mFileUrl = "http://cdn.example/Vehicle/360View/";

		mLoadingView.setOnRefClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Retry starts a new task, so the check, download and unzip are all repeated.
				new AnsyLoadFile(mContext, mLoadingView).execute();
			}
		});

		new AnsyLoadFile(mContext, mLoadingView).execute();
	}

	private class AnsyLoadFile extends AsyncLoadData<String> {
		int width;
		int height;

		public AnsyLoadFile(Context context, LoadingView oLoadingView) {
			super(context, oLoadingView);
		}

		/**
		 * Returns 1 when the vehicle folder exists or the download and unzip both succeed,
		 * otherwise -1; only the folder's presence is checked, not its contents.
		 */
		protected Integer doInBackground(String... params) {
			int rlt = -1;
			if (FileUtils.isFileExist(mFilePath + mVehicleID)) {
				rlt = 1;
			} else {
				if (DownLoadUtils.downZIPFile(mFileUrl + mFileName, mFilePath)) {
					if (DownLoadUtils.unZipFile(mFilePath + mFileName,
							mFilePath)) {
						// The zip is removed only after a successful unzip.
						FileUtils.deleteFile(mFilePath + mFileName);
						rlt = 1;
					}
				}
			}
			// read the size of 01.png in the background to scale the view to the screen width
			String pFilePath = mFilePath + mVehicleID +"/" + "01.png";
			if (FileUtils.isFileExist(pFilePath)) {
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();  
				// Reads only the image bounds, so no pixel memory is allocated.
				bitmapFactoryOptions.inJustDecodeBounds = true;  
				BitmapFactory.decodeFile(pFilePath, bitmapFactoryOptions);
				width = DisplayUtils.getScreenWidth(mContext);
				// Keeps the image aspect at screen width: an 800x600 image on a 1080-pixel screen
				// gives height 1080*600/800 = 810. If 01.png is absent, width and height stay 0.
				height = (int) (1.0 * bitmapFactoryOptions.outHeight / bitmapFactoryOptions.outWidth * DisplayUtils.getScreenWidth(mContext));
			}
			return rlt;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result == 1) {
				mWebView.setView(mFilePath + mVehicleID + "/");
				// The layout size is changed only when 01.png was measured.
				if (width > 0 && height > 0) {
					mWebView.getLayoutParams().width = width;
					mWebView.getLayoutParams().height = height;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the web view together with the activity.
		mWebView.destroy();
	}
}
