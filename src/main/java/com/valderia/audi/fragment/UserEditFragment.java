/*
 * Shows and edits the signed-in user's profile: first and last name, phone, gender, and two
 * multi-choice lists, one of series names and one of interests. When the view is created it looks
 * up the stored user ID. If there is one, AsyncGetUser refreshes the series data and fetches the
 * user off the UI thread, then fills the form and loads the series names that the series dialog
 * needs. The form and its two selection lists are shared state: the dialogs replace the lists,
 * save writes the fields and lists into mUser, and AsyncUpdateUser sends it and reloads it. A
 * separate dialog checks two password entries, and AsyncChangePWD sends the new password for
 * mUserID.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsUser;
import com.valderia.audi.dbhelper.SeriesDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.SeriesWSHelper;
import com.valderia.audi.webservice.UserWSHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;

/**
 * 用戶資訊
 */
public class UserEditFragment extends Fragment  {
	public static final String TAG = "UserEditFragment";
	
	private Context mContext;
	private NavActivity mNavActivity;
	
	private TitleBarView mTitleBarView;
	private LoadingView mLoadingView;
	private View mBaseView;
	private Button btnReset,btnSave,btnChangePassword;
	private EditText edtFirstName,edtLastName,edtTel;
	private Spinner spSex;
	private ArrayAdapter<?> adapterSex;
	
	private TextView txtLikeAudi,txtInterest;
	/**
	 * Read from UserKeeper in init and again on each refresh tap; AsyncUpdateUser and
	 * AsyncChangePWD both send it, so they act on the ID from the latest load.
	 */
	public String mUserID;
	private List<String> mInterestList;
	private ProgressDialog progressDialog;
	/**
	 * Null until AsyncGetUser returns a user; it is written on that task's background thread and
	 * read on the UI thread by reset, save and setUserInfo.
	 */
	public clsUser mUser;
	/**
	 * Stays null until a load finishes with result 1, which keeps the series dialog from opening
	 * until then.
	 */
	private List<String> mColSeriesName;
	
	//select user like
	private List<String> mSelectSeriesData,mSelectInterestData;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The host activity is cast once here; a host that is not a NavActivity fails with a
		// ClassCastException.
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_userinfo, container, false);
		
		// findView must run first, because setupTitleBar and init both use the views it looks up
		// and would hit null fields otherwise.
		findView();
		setupTitleBar();
		init();
		
		return mBaseView;
	}
	
	private void init(){
		progressDialog = new ProgressDialog(mContext);
		// The user cannot dismiss this dialog, so it stays up until an update or password task
		// reaches onPostExecute; both tasks share this one instance.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));
		mSelectSeriesData = new ArrayList<String>();
		mSelectInterestData = new ArrayList<String>();
		
		// The interest choices come from a resource array and need no loading, so the interest
		// dialog opens even before the profile arrives.
		String[] items = getResources().getStringArray(R.array.data_interest);  
        mInterestList = Arrays.asList(items);
		
		adapterSex = ArrayAdapter.createFromResource(mContext,
	                R.array.data_gender, R.layout.myspinner);   
		adapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	    spSex.setAdapter(adapterSex);
	    // Position 1 stays selected until setUserInfo replaces it with the stored gender.
	    spSex.setSelection(1);
	    
	    btnReset.setOnClickListener(resetClickListener);
	    txtLikeAudi.setOnClickListener(likeaudiClickListener);
	    txtInterest.setOnClickListener(interestClickListener);
	    btnSave.setOnClickListener(saveClickListener);
	    btnChangePassword.setOnClickListener(changePwdClickListener);
	    
	    // Tapping the loading view's refresh target re-reads the ID and reruns the same load as
	    // below; with no stored ID nothing happens.
	    mLoadingView.setOnRefClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserID = UserKeeper.getUserID(mContext);
				if(mUserID != null && !mUserID.equals("")){
					new AsyncGetUser(mContext,mLoadingView).execute(mUserID);
				}
			}
		});
	    
	    mUserID = UserKeeper.getUserID(mContext);
	    // With no stored user ID no load starts, so mUser stays null; reset and the series dialog
	    // then do nothing, and save stops after its checks.
	    if(mUserID != null && !mUserID.equals("")){
	    	new AsyncGetUser(mContext,mLoadingView).execute(mUserID);
	    }
	    
	}

	private void setupTitleBar() {
		// Registers this fragment with the activity at level 1; onHiddenChanged repeats this when
		// the fragment is shown again.
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setIcon(R.drawable.g04);
		mTitleBarView.setTitle(getResources().getString(R.string.title003));
		mTitleBarView.setBackOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}


	private void findView() {
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		
		btnReset = (Button) mBaseView.findViewById(R.id.button1);
		btnSave = (Button) mBaseView.findViewById(R.id.button2);
		btnChangePassword = (Button) mBaseView.findViewById(R.id.button3);
		edtFirstName = (EditText) mBaseView.findViewById(R.id.editText5);
		edtLastName = (EditText) mBaseView.findViewById(R.id.editText4);
		edtTel = (EditText) mBaseView.findViewById(R.id.editText7);
		spSex = (Spinner) mBaseView.findViewById(R.id.spSex);
		txtLikeAudi = (TextView) mBaseView.findViewById(R.id.textView10);
		txtInterest = (TextView) mBaseView.findViewById(R.id.textView11);
	}

	
	@Override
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
	
	// 取消重設資料
	private OnClickListener resetClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Until the profile has loaded there is nothing to reset to, so a tap does nothing.
			if (mUser != null)
				setUserInfo();
		}
	};


	/**
	 * Copies mUser into the form and the selection lists, so both reset and a successful update
	 * show the loaded values; callers must ensure mUser is not null.
	 */
	private void setUserInfo() {
		edtFirstName.setText(mUser.getFirstName());
		edtLastName.setText(mUser.getLastName());
		edtTel.setText(mUser.getTel());
		
		 if(spSex.getAdapter() == null){
             adapterSex = ArrayAdapter.createFromResource(mContext,
                     R.array.data_gender, R.layout.myspinner);   
             adapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
             spSex.setAdapter(adapterSex);
         }
		// The stored gender is parsed as a spinner position, the same number that save writes with
		// getSelectedItemPosition; e.g. "0" selects the first data_gender entry, while a
		// non-numeric value throws NumberFormatException.
		spSex.setSelection(Integer.valueOf(mUser.getGender()));
		
		// These lists replace whatever the dialogs picked earlier, and save turns them back into
		// strings with getSeriesOrInterest.
		mSelectSeriesData = SystemMethod.setLikeAudiOrInterest(mUser.getLikeAudi());
		mSelectInterestData = SystemMethod.setLikeAudiOrInterest(mUser.getInterest());
	}
	
	private OnClickListener likeaudiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showSelLikeAudiDialog();
		}
	};
	
	//喜愛車型清單
	private void showSelLikeAudiDialog() {
		// mColSeriesName is filled only after a successful load; before that, or when the series
		// query gives no rows, a tap shows nothing.
		if(mColSeriesName == null || mColSeriesName.isEmpty()) return;
		
		// The current selection is passed in, and selectListener replaces mSelectSeriesData with
		// the dialog's result.
		SelLikeAudiFragment selLikeAudi = new SelLikeAudiFragment(R.string.str_login0031,mColSeriesName,mSelectSeriesData);
		selLikeAudi.setOnSelectListener(selectListener);
		selLikeAudi.show(getFragmentManager(), "");
	}
	
	private OnClickListener interestClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SelLikeAudiFragment selLikeAudi = new SelLikeAudiFragment(R.string.str_login0032,mInterestList,mSelectInterestData);
			selLikeAudi.setOnSelectListener(selectInterestListener);
			selLikeAudi.show(getFragmentManager(), "");
		}
	};
	
	//interest清單
	private SelLikeAudiFragment.onSelectListener selectInterestListener = new SelLikeAudiFragment.onSelectListener() {
		@Override
		public void onSelected(List<String> pSelectData) {
			 mSelectInterestData = pSelectData;
		}
	};
	
	//selectedLikeAudi
	private SelLikeAudiFragment.onSelectListener selectListener = new SelLikeAudiFragment.onSelectListener() {
		@Override
		public void onSelected(List<String> pSelectData) {
			mSelectSeriesData = pSelectData;
		}
	};

	private OnClickListener saveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A network state of 3 stops the save with the no_netword_update alert before any
			// field is read.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
				return;
			}
			// The checks run in order first name, last name, phone; the first empty one shows its
			// alert and stops the save, and gender and the two lists are not checked.
			String strFirstName = edtFirstName.getText().toString();
			if(TextUtils.isEmpty(strFirstName)) {
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_login0027),null);
				return;
			}
			
			String strLastName = edtLastName.getText().toString();
			if(TextUtils.isEmpty(strLastName)) {
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_login0026),null);
				return;
			}
			
			String strTel = edtTel.getText().toString();
			if(TextUtils.isEmpty(strTel)) {
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_login0028),null);
				return;
			}
			// The spinner position is saved as a string, e.g. position 2 becomes "2", which
			// setUserInfo parses back.
			String strGender = String.valueOf(spSex.getSelectedItemPosition());
			
			String strLikeAudi = SystemMethod.getSeriesOrInterest(mSelectSeriesData);
			String strInterest = SystemMethod.getSeriesOrInterest(mSelectInterestData);
			
			
			// Until the profile has loaded there is no user to save into, so a tap does nothing.
			if (mUser == null) return;
			// The values are written into mUser itself, so it keeps the form values even if the
			// update then fails.
			mUser.setFirstName(strFirstName);
			mUser.setLastName(strLastName);
			mUser.setGender(strGender);
			mUser.setTel(strTel);
			mUser.setLikeAudi(strLikeAudi);
			mUser.setInterest(strInterest);
			
			// Runs with no params; the task works on the user given to its constructor.
			new AsyncUpdateUser(mUser).execute();  //更新成員
		}
	};
	
	@SuppressLint("NewApi")
	class AsyncUpdateUser extends AsyncTask<String, Integer, Integer> {
		 private clsUser pUser;
		 public AsyncUpdateUser(clsUser oUser) {
			 this.pUser = oUser;
		 }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 if UpdateUserInfo throws NoServerException; if only the reload throws,
			// result keeps the update's value and pUser stays the object sent.
			int result = -1;
			try {
				UserWSHelper userWSHelper = new UserWSHelper(mContext);
				result = userWSHelper.UpdateUserInfo(pUser);
				// Reloads the user from the server after the update. onPostExecute takes this copy
				// into mUser, and case 1 then refills the form from it.
				pUser = userWSHelper.GetclsUserInfo(mUserID);    //更新本機成員
			} catch (NoServerException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The reloaded copy replaces mUser on the UI thread; a failed reload keeps the one sent.
			if (pUser != null)
				mUser = pUser;
			// Only result 1 refills the form; 2 and every other value, -1 included, just show an
			// alert.
			switch (result) {
			case 1:
				setUserInfo();
				DialogUtils.showAlertDialog(mContext,getString(R.string.str_login08),null);
				break;
			case 2:
				DialogUtils.showAlertDialog(mContext,getString(R.string.str_login004),null);
				break;
			default:
				DialogUtils.showAlertDialog(mContext,getString(R.string.str_login09),null);
			}
		};
	}
	
	private OnClickListener changePwdClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The network is checked when the dialog opens and again in changePWD, since its state
			// can change while the dialog is open.
			if(NetworkUtils.getNetWorkState(mContext) == 3){
	            DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
	            return;
	        }
			
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
	        
	        View dialogView = View.inflate(mContext, R.layout.view_changepwd_item, null);
	        final EditText edtUserPWD1 = (EditText) dialogView.findViewById(R.id.editText1);
	        final EditText edtUserPWD2 = (EditText) dialogView.findViewById(R.id.editText2);
	        ad.setView(dialogView);
	        ad.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                String strPwd1 = edtUserPWD1.getText().toString();
	                String strPwd2 = edtUserPWD2.getText().toString();
	                changePWD(strPwd1,strPwd2);
	            }
	        });
	        // A null listener just dismisses the dialog.
	        ad.setNegativeButton(mContext.getString(R.string.cancel), null);
	        ad.show();
		}

	};
	
	/**
	 * strPwd1 and strPwd2 are the two password entries typed into the dialog.
	 */
	private void changePWD(String strPwd1, String strPwd2) {
		if (NetworkUtils.getNetWorkState(mContext) == 3) {
			DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
			return;
		}
		// The checks run in order: first entry empty, second empty, mismatch, then length; e.g.
		// "abc12" in both fails only the length check since 5 < 6, while "abc123" in both passes.
		if(TextUtils.isEmpty(strPwd1)) {
			DialogUtils.showAlertDialog(mContext, getString(R.string.no_null0017),null);
			return;
		}
		if(TextUtils.isEmpty(strPwd2)) {
			DialogUtils.showAlertDialog(mContext, getString(R.string.no_null0018),null);
			return;
		}
		
		if(!strPwd1.equals(strPwd2)) {
			DialogUtils.showAlertDialog(mContext, getString(R.string.str_login0024),null);
			return;
		}
		
		if(strPwd1.length()<6) {
			DialogUtils.showAlertDialog(mContext, getString(R.string.str_login035),null);
			return;
		}
		// Only the first entry is sent, since at this point the two are equal.
		new AsyncChangePWD().execute(strPwd1);
	}
	
	@SuppressLint("NewApi")
	class AsyncChangePWD extends AsyncTask<String, Integer, Integer> {
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 progressDialog.show();
		 }
			
		 @Override
		 protected Integer doInBackground(String... params) {
			 int result = -1;
			 try {
				 UserWSHelper userWSHelper = new UserWSHelper(mContext);
				 // params[0] is the password given to execute, and mUserID comes from the latest
				 // load.
				 result = userWSHelper.ChangeUserPWD(mUserID,params[0]);
			 } catch (NoServerException e) {
				 e.printStackTrace();
			 }
			 return result;
		 }
		 @Override 
		 protected void onPostExecute(Integer result) { 
			 super.onPostExecute(result); 
			 if (progressDialog != null) { 
				 progressDialog.dismiss(); 
			 } 
			 // 0, a -1 from NoServerException and any value other than 1 all show the same
			 // str_login09 alert.
			 switch (result){ 
			 	case 0: 
			 		DialogUtils.showAlertDialog(mContext,getString(R.string.str_login09),null); 
			 		break; 
			 	case 1: 
			 		DialogUtils.showAlertDialog(mContext,getString(R.string.str_login08),null); 
			 		break; 
			 	default: 
			 		DialogUtils.showAlertDialog(mContext,getString(R.string.str_login09),null); 
			 } 
		 }
	}
	
	
	
	/**
	 * The LoadingView is handed to AsyncLoadData, and the result code decides what onPostExecute
	 * does.
	 */
	class AsyncGetUser extends AsyncLoadData<String> {
		
		public AsyncGetUser(Context context, LoadingView loadingView) {
			super(context, loadingView);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			int result = -1;
			try {
				
				DatabaseHelper oDatabaseHelper = new DatabaseHelper(mContext);
				// The date recorded for the Series table is passed to getSeries.
				String pUpdateDateTime = oDatabaseHelper.getUpdateDate("Series");
				// 車系資料
				SeriesWSHelper seriesWSHelper = new SeriesWSHelper(mContext);
				seriesWSHelper.getSeries(pUpdateDateTime);
				
				UserWSHelper userWSHelper = new UserWSHelper(mContext);
				// mUser is assigned here on the background thread and may be null, which
				// onPostExecute handles with the no-user alert.
				mUser = userWSHelper.GetclsUserInfo(mUserID);
				
				// 1 is reached only when neither web call throws NoServerException.
				result = 1;
			} catch (NoServerException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A -1 result leaves the form and mColSeriesName unchanged here.
			if (result != -1) {
				if (result == 1) {
					
					SeriesDBHelper seriesDBHelper = new SeriesDBHelper(mContext);
					 // Series names are read from SeriesDBHelper on the UI thread, after the
					 // series request has finished.
					 mColSeriesName = seriesDBHelper.getSeriesesTop();
					
					if(mUser != null){
						setUserInfo();
					}else{
						// 無會員資料
						DialogUtils.showAlertDialog(mContext,R.string.msg00022, new DialogUtils.AlertCallback() {
							@Override
							public void sure() {
								// Confirming the no-user alert leaves the screen the same way the
								// back button does.
								SystemMethod.hideSoftInput(mContext);
								getFragmentManager().popBackStack();
							}
						});
					}
				}
			}
		}
	}
	
}
