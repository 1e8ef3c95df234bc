/*
 * Shows a sign-up form, checks it field by field, and sends the new user to a web service on a
 * background task. When the arguments hold a UserInfo under "FBInfo", it fills in email, names and
 * gender, and later attaches that info's social ID to the new user. It also starts a background
 * sync of the car series list. The synced series names feed one of two multi-select dialogs, and
 * the other dialog lists fixed interest strings. Both selection lists are shared by the dialogs,
 * the reset button and the register handler. On success it saves the session, adds SettingFragment
 * and removes itself in one back-stack transaction.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.UserInfo;
import com.valderia.audi.dbclass.clsUser;
import com.valderia.audi.dbhelper.SeriesDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.SeriesWSHelper;
import com.valderia.audi.webservice.UserWSHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class RegisterFragment extends Fragment implements IFragment {

	public static final String TAG = "RegisterFragment";

	private View mBaseView;

	// API Variable
	private Context mContext;
	private NavActivity mNavActivity;
	private TitleBarView mTitleBarView;
	private ProgressDialog progressDialog;
	private LoadingView mLoadingView;
	// Widget Variable
	private EditText edtEmail;
	private EditText edtFirstName;
	private EditText edtLastName;
	private EditText edtPassword;
	private EditText edtcomfirmPassword;
	private EditText edtTel;
	private TextView txtLikeAudi;
	private TextView txtInterest;
	private Spinner spSex;
	private Button btnReset;
	private Button btnRegister;

	// Spinner Variable
	private ArrayAdapter<?> adapterSex;

	// Other Variable
	private List<String> mSelectSeriesData;
	/**
	 * Current interest choices; like mSelectSeriesData above, it is replaced by the dialog's
	 * select listener and cleared in place by reset.
	 */
	private List<String> mSelectInterestData;
	/**
	 * Series names loaded from the local database after a successful sync; it stays empty until
	 * then, which keeps the series dialog from opening.
	 */
	private List<String> mColSeriesName;
	private List<String> mInterestList;
	/**
	 * Optional prefill data from the "FBInfo" argument; when non-null it also supplies the social
	 * ID sent with the registration.
	 */
	private UserInfo mFBInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read before inflating so init() can prefill the fields from them.
		Bundle oArguments = getArguments();
		if (oArguments != null) {
			mFBInfo = oArguments.getParcelable("FBInfo");
		}

		mBaseView = inflater.inflate(R.layout.f_register, container, false);

		// Order matters: findView binds the widgets that setupTitleBar and init then use.
		findView();
		setupTitleBar();
		init();

		return mBaseView;
	}

	private void init() {
		mSelectSeriesData = new ArrayList<String>();
		mSelectInterestData = new ArrayList<String>();
		mColSeriesName = new ArrayList<String>();

		String[] items = this.getResources().getStringArray(
				R.array.data_interest);
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before being
		// handed to the interest dialog.
		mInterestList = new ArrayList(Arrays.asList(items));

		// One non-cancelable progress dialog is built here and reused by every registration
		// attempt.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));

		adapterSex = ArrayAdapter.createFromResource(mContext,
				R.array.data_gender, R.layout.myspinner);
		adapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSex.setAdapter(adapterSex);
		// Position 1 is the default gender; reset restores it, and the selected position itself is
		// what gets sent as the gender value.
		spSex.setSelection(1);

		btnReset.setOnClickListener(resetClickListener);
		btnRegister.setOnClickListener(registerClickListener);
		txtLikeAudi.setOnClickListener(likeaudiClickListener);
		txtInterest.setOnClickListener(interestClickListener);

		if (mFBInfo != null) {
			edtEmail.setText(mFBInfo.getEmail());
			edtFirstName.setText(mFBInfo.getFirstName());
			edtLastName.setText(mFBInfo.getLastName());
			// The prefill gender is used directly as a spinner position, so it must be a valid
			// index into data_gender.
			spSex.setSelection(mFBInfo.getGender());
		}

		// 取得選擇汽車系列清單資料
		new AsyncLikeAudi(mContext, mLoadingView).execute();
	}

	private void setupTitleBar() {
		// Registers this fragment at level 1 with the activity; onHiddenChanged repeats this when
		// the fragment is shown again.
		mNavActivity.setLevel(1, this);

		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setIcon(R.drawable.g04);
		mTitleBarView.setTitle(getResources().getString(R.string.title003));

		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The keyboard is hidden before popping, so it does not stay open after the form
				// is left.
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}

	private void findView() {
		mTitleBarView = (TitleBarView) mBaseView
				.findViewById(R.id.titleBarView);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView1);
		edtEmail = (EditText) mBaseView.findViewById(R.id.editText1);
		edtFirstName = (EditText) mBaseView.findViewById(R.id.editText5);
		edtLastName = (EditText) mBaseView.findViewById(R.id.editText4);
		edtPassword = (EditText) mBaseView.findViewById(R.id.editText2);
		edtcomfirmPassword = (EditText) mBaseView.findViewById(R.id.editText3);
		edtTel = (EditText) mBaseView.findViewById(R.id.editText7);
		txtLikeAudi = (TextView) mBaseView.findViewById(R.id.textView10);
		txtInterest = (TextView) mBaseView.findViewById(R.id.textView11);
		spSex = (Spinner) mBaseView.findViewById(R.id.spSex);
		btnReset = (Button) mBaseView.findViewById(R.id.button1);
		btnRegister = (Button) mBaseView.findViewById(R.id.button2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the title bar's resources together with this view.
		mTitleBarView.destoryView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			mNavActivity.setLevel(1, this);
		}
	}

	private View.OnClickListener resetClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			edtEmail.setText("");
			edtFirstName.setText("");
			edtLastName.setText("");
			edtPassword.setText("");
			edtcomfirmPassword.setText("");
			edtTel.setText("");
			spSex.setSelection(1);
			// Clearing both choice lists means the next register press prompts for series and
			// interests again.
			mSelectSeriesData.clear();
			mSelectInterestData.clear();
		}
	};

	private View.OnClickListener registerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// When getNetWorkState returns 3, an alert is shown and no field is checked.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,
						R.string.no_netword_update, null);
				return;
			}

			// Each check below shows its own alert and returns, so only the first failing field is
			// reported, in the order email, passwords, last name, first name, phone.
			String strEmail = edtEmail.getText().toString();
			if (TextUtils.isEmpty(strEmail)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0022), null);
				return;
			} else {
				if (!strEmail.equals("")) {
					// The email needs word characters with optional dot-separated parts, an @, and
					// a domain with at least one dot-separated part, so a domain with no dot is
					// rejected.
					String check = "^\\w+(\\.\\w+)*@\\w+(\\.\\w+)+$";
					Pattern regex = Pattern.compile(check);
					Matcher matcher = regex.matcher(strEmail);
					if (!matcher.matches()) {
						DialogUtils.showAlertDialog(mContext,
								getString(R.string.str_login00222), null);
						return;
					}
				}
			}

			String strPassword = edtPassword.getText().toString();
			if (TextUtils.isEmpty(strPassword)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login003), null);
				return;
			}

			String strComfirmPassword = edtcomfirmPassword.getText().toString();
			if (TextUtils.isEmpty(strComfirmPassword)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0023), null);
				return;
			}

			// The match check comes before the length check, so two different short passwords
			// report the mismatch first.
			if (!strPassword.equals(strComfirmPassword)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0024), null);
				return;
			}

			// 密碼最少要6字元
			if (strPassword.length() < 6) {
				// A five-character password is rejected here even when both entries match.
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login035), null);
				return;
			}

			String strLastName = edtLastName.getText().toString();
			if (TextUtils.isEmpty(strLastName)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0026), null);
				return;
			}

			String strFirstName = edtFirstName.getText().toString();
			if (TextUtils.isEmpty(strFirstName)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0027), null);
				return;
			}

			String strTel = edtTel.getText().toString();
			if (TextUtils.isEmpty(strTel)) {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login0028), null);
				return;
			}

			// Gender is sent as the spinner position in text; for example, position 1 becomes "1".
			String strGender = String.valueOf(spSex.getSelectedItemPosition());

			String strLikeAudi = SystemMethod.getSeriesOrInterest(mSelectSeriesData);
			// An empty series string does not register; it prompts the user and opens the series
			// dialog when they confirm.
			if (TextUtils.isEmpty(strLikeAudi)) {
				new AlertDialog.Builder(mContext)
				.setMessage(getString(R.string.str_login036))
				.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showSelLikeAudiDialog();
					}
				}).show();
				return;
			}

			String strInterest = SystemMethod
					.getSeriesOrInterest(mSelectInterestData);
			// The same prompt-then-open flow applies to interests, reached only once a series is
			// chosen.
			if (TextUtils.isEmpty(strInterest)) {
				new AlertDialog.Builder(mContext)
				.setMessage(getString(R.string.str_login037))
				.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showInterestDialog();
					}
				}).show();
				return;
			}

			clsUser oclsUser = new clsUser();
			oclsUser.setEmail(strEmail);
			oclsUser.setPassword(strPassword);
			oclsUser.setFirstName(strFirstName);
			oclsUser.setLastName(strLastName);
			oclsUser.setGender(strGender);
			oclsUser.setTel(strTel);
			oclsUser.setLikeAudi(strLikeAudi);
			oclsUser.setInterest(strInterest);

			// The social ID is attached only when the form was opened with prefill data.
			if (mFBInfo != null)
				oclsUser.setFBID(mFBInfo.getSocialID());

			new AsyncRegister(oclsUser).execute();
		}
	};

	private View.OnClickListener likeaudiClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showSelLikeAudiDialog();
		}
	};

	private View.OnClickListener interestClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showInterestDialog();
		}
	};

	/**
	 * Passes the interest list and the current choices; selectInterestListener stores what the
	 * dialog returns.
	 */
	private void showInterestDialog() {
		SelLikeAudiFragment selLikeAudi = new SelLikeAudiFragment(
				R.string.str_login0032, mInterestList, mSelectInterestData);
		selLikeAudi.setOnSelectListener(selectInterestListener);
		selLikeAudi.show(getFragmentManager(), "");
	}

	private void showSelLikeAudiDialog() {

		// Nothing opens until AsyncLikeAudi has filled the series names, so a tap before that, or
		// after a failed sync, is ignored.
		if (mColSeriesName == null || mColSeriesName.isEmpty())
			return;

		SelLikeAudiFragment selLikeAudi = new SelLikeAudiFragment(
				R.string.str_login0031, mColSeriesName, mSelectSeriesData);
		selLikeAudi.setOnSelectListener(selectListener);
		selLikeAudi.show(getFragmentManager(), "");
	}

	private SelLikeAudiFragment.onSelectListener selectListener = new SelLikeAudiFragment.onSelectListener() {

		@Override
		public void onSelected(List<String> pSelectData) {
			// Keeps the list the dialog returns as the new series selection instead of editing the
			// old one.
			mSelectSeriesData = pSelectData;
		}
	};

	private SelLikeAudiFragment.onSelectListener selectInterestListener = new SelLikeAudiFragment.onSelectListener() {

		@Override
		public void onSelected(List<String> pSelectData) {
			mSelectInterestData = pSelectData;
		}
	};

	/**
	 * Runs the register call off the main thread while the shared progress dialog is shown; the
	 * integer result selects the outcome.
	 */
	private class AsyncRegister extends AsyncTask<String, Integer, Integer> {

		clsUser pclsUser;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		public AsyncRegister(clsUser oclsUser) {
			pclsUser = oclsUser;
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				return new UserWSHelper(mContext).register(pclsUser);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null)
				progressDialog.dismiss();

			// Result 1 saves the session and leaves the form, 2 shows the str_login013 alert, -1
			// does nothing, and any other value shows the general failure alert.
			switch (result) {
			case 1:
				// The user ID and social ID come from the same clsUser object that was passed to
				// register.
				SystemMethod.SaveSession(mContext, SystemMethod.CurrSession,
						pclsUser.getUserID(), pclsUser.getFBID(), "");
				returnFragment();
				break;
			case 2:
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login013), null);
				break;
			case -1:

				break;
			default:
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login029), null);
				break;
			}
		}
	}

	/**
	 * Adds SettingFragment to fragmentLayout and hides and removes this fragment in a single
	 * back-stack transaction with the reversed layer animation.
	 */
	private void returnFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentAnimUtils.setLayerAnimOpposite(ft);

		SettingFragment fragment = new SettingFragment();
		ft.add(R.id.fragmentLayout, fragment, "SettingFragment");
		ft.hide(this);
		ft.remove(this);
		ft.addToBackStack("");
		ft.commit();
	}

	@Override
	public void complete() {
		// The IFragment callback clears the current session before leaving the form.
		SystemMethod.CurrSession = null;
		returnFragment();
	}

	@SuppressLint("NewApi")
	private class AsyncLikeAudi extends AsyncLoadData<String> {

		public AsyncLikeAudi(Context context, LoadingView loadingView) {
			super(context, loadingView);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// The stored update time for "Series" is passed to getSeries as the point to sync
				// from.
				String pUpdateDateTime = new DatabaseHelper(mContext)
						.getUpdateDate("Series");
				new SeriesWSHelper(mContext).getSeries(pUpdateDateTime);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a successful sync reloads the names; on failure mColSeriesName keeps its
			// earlier value and an alert is shown.
			if (result == 1) {
				mColSeriesName = new SeriesDBHelper(mContext).getSeriesesTop();
			} else {
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_login012), null);
			}
		}
	}
}
