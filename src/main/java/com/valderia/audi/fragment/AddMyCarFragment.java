/*
 * Collects a VIN and a plate number, checks them, and submits them for the current user through a
 * background web-service call. onCreateView looks up the views, sets a title bar whose back button
 * pops the back stack, and prepares a progress dialog and the button listeners. Saving checks the
 * network and both fields, then runs AsyncAddCar, which shows the dialog, calls
 * ReserveWSHelper.AddCarReservebyUser off the main thread, and turns the result code into a
 * message. On success it pops itself and reports RESULT_OK to its target fragment, so a target
 * must be set before it is shown.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ReserveWSHelper;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class AddMyCarFragment extends Fragment{
	
	public static final String TAG = "AddMyCarFragment";
	private Context mContext; 
	private NavActivity mNavActivity;  
	private View mBaseView; 
	private TitleBarView mTitleBarView;
	private Button btnReset,btnSave;
	private EditText edt1,edt2;
	private String mUserId;   
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mBaseView = inflater.inflate(R.layout.f_service_addmycar, container, false);
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	private void findView(){
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		btnReset = (Button) mBaseView.findViewById(R.id.button2);
		btnSave = (Button) mBaseView.findViewById(R.id.button3);
		edt1 = (EditText) mBaseView.findViewById(R.id.edt1);
		edt2 = (EditText) mBaseView.findViewById(R.id.edt2);
	}
	
	private void setupTitleBar(){
		// Level 1 with the back button enabled marks this as a sub-screen; onHiddenChanged makes
		// the same level call when the fragment is shown again.
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title008));
		mTitleBarView.setIcon(R.drawable.g04);	
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before popping so it does not stay open after this
				// screen leaves.
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}
	
	private void init(){
		// Read once when the view is built; the stored ID goes into every save request from this
		// view.
		mUserId= UserKeeper.getUserID(mContext);
		progressDialog = new ProgressDialog(mContext);
		// Back and outside touches cannot dismiss it, so the user waits until onPostExecute closes
		// it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));
		
		btnReset.setOnClickListener(resetClickListener);
		btnSave.setOnClickListener(saveClickListener);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTitleBarView.destoryView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			mNavActivity.setLevel(1, this);
		}
	}
	
	private View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			edt1.setText("");
			edt2.setText("");
		}
	};
	
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// state 3: no network connection
			if(NetworkUtils.getNetWorkState(mContext) == 3){
				DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
			}else{
				// Checks run in order (network, then VIN, then plate), so only the first failure
				// is shown; TextUtils.isEmpty rejects only empty text, so input of spaces alone
				// passes.
				String vin = edt1.getText().toString();
				if(TextUtils.isEmpty(vin)){
					DialogUtils.showAlertDialog(mContext,getString(R.string.str_service009), null);
				}else{
					String plateNO = edt2.getText().toString();
					if(TextUtils.isEmpty(plateNO)){
						DialogUtils.showAlertDialog(mContext,getString(R.string.str_service010), null);
					}else{
						clsCarReserve pclsCarReserve = new clsCarReserve();
						pclsCarReserve.setVIN(vin);
						pclsCarReserve.setPlateNO(plateNO);
						pclsCarReserve.setUserID(mUserId);
						// The string argument is not read by doInBackground.
						new AsyncAddCar(pclsCarReserve).execute("");
					}
				}
			}
		}
	};
	
	@SuppressLint("NewApi")
	private class AsyncAddCar extends AsyncTask<String, Integer, Integer> {
		clsCarReserve pInfo;
		public AsyncAddCar(clsCarReserve oInfo){
			pInfo = oInfo;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The result stays -1 if NoServerException is thrown, which falls to the default case
			// below.
			int i = -1;
			try {
				ReserveWSHelper oHelper = new ReserveWSHelper(mContext);
				i = oHelper.AddCarReservebyUser(pInfo);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return i;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			
			// Code 1 is success; code 4 shows the str_service011 message; any other code,
			// including -1, only closes the progress dialog.
			switch (result) {
			case 1:
				new AlertDialog.Builder(mContext)
				.setMessage(getString(R.string.str_service012))
				.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Pops this screen first, then notifies the target with its request code;
						// getTargetFragment must be non-null here or a NullPointerException is
						// thrown.
						getFragmentManager().popBackStack();
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
					}
				}).show();
				break;
			case 4:
				DialogUtils.showAlertDialog(mContext,getString(R.string.str_service011), null);
				break;
				
			default:
				break;
			}
		}
	}
	
}
