/*
 * Lets the user pick a day on a month calendar and book a maintenance reservation for one vehicle.
 * The view setup reads VIN and maintenance type from the arguments and binds the views. Loading
 * waits for the calendar's first draw. Each month change then reruns initCalendarView, whose
 * AsyncGetDate fills the calendar and the last/next maintenance panel through setDate. Tapping a
 * day runs AsyncGetTime, which can open a SelServiceDateFragment dialog; the chosen time becomes a
 * clsReserveDetail sent by AsyncAddReserveDetail. All three tasks share one progress dialog, and
 * they hand data back to the UI thread through the fields resultData and mDate.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.ReserveListAndHolidaySetResult;
import com.valderia.audi.dbclass.clsMaintenanceList;
import com.valderia.audi.dbclass.clsReserveDetail;
import com.valderia.audi.util.GlobalValue;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.ServiceCalendarView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ReserveWSHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import valderia.libs.util.DateUtils;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;
import valderia.libs.view.ValderiaCalendarView;

public class ServiceDateFragment extends Fragment {
	public static final String TAG = "ServiceDateFragment";
	private Context mContext; // 上下文
	private NavActivity mNavActivity; // 上下文
	private ProgressDialog progressDialog;// 進度條
	private View mBaseView; // 該Fragment主View
	private TitleBarView mTitleBarView; // TitleBar

	/**
	 * Written by AsyncGetDate on its background thread and read by setDate only when that task
	 * returns 1.
	 */
	private ReserveListAndHolidaySetResult resultData;
	/**
	 * Last tapped day as yyyy-MM-dd; the time query, the time dialog and the final booking all use
	 * this value.
	 */
	private String mDate;// 日期

	private String mVIN;// 車輛VIN

	// 上次保修日期
	private TextView txtMaintenanceDate;

	// 上次保修哩程數
	private TextView txtMileage;

	// 下次保修日期
	private TextView txtNextMDate;
	
	// 下次保修哩程數
	private TextView txtNextMileage;

	// 保養類型
	private String mMaintenanceType;

	private ServiceCalendarView calendarView;
	private TextView calendarCenter;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private ScrollView mScrollView;
	private Bundle mBundle;
	private LoadingView mLoadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no arguments, mVIN and mMaintenanceType stay null and are passed unchanged to every
		// web service call.
		this.mBundle = this.getArguments();
		if (mBundle != null) {// 判斷是否有資料傳入
			mVIN = mBundle.getString("VIN");
			mMaintenanceType = mBundle.getString("MaintenanceType");
		} 
		mBaseView = inflater.inflate(R.layout.f_service_date, container, false);
		// findView must run first, because setupTitleBar and init both use the views it binds.
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}

	private void findView() {
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		txtNextMDate = (TextView) mBaseView.findViewById(R.id.textView6);
		txtMileage = (TextView) mBaseView.findViewById(R.id.textView7);
		txtNextMileage = (TextView) mBaseView.findViewById(R.id.textView8);
		txtMaintenanceDate = (TextView) mBaseView.findViewById(R.id.textView4);
		mScrollView = (ScrollView) mBaseView.findViewById(R.id.scrollView);
		calendarView = (ServiceCalendarView) mBaseView
				.findViewById(R.id.calendar);
		calendarCenter = (TextView) mBaseView.findViewById(R.id.calendarCenter);
		calendarLeft = (ImageButton) mBaseView.findViewById(R.id.calendarLeft);
		calendarRight = (ImageButton) mBaseView
				.findViewById(R.id.calendarRight);
	}

	private void setupTitleBar() {
		// Registers this fragment with NavActivity at level 1; onHiddenChanged repeats this when
		// the fragment is shown again.
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title008));
		mTitleBarView.setIcon(R.drawable.g04);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		progressDialog = new ProgressDialog(mContext);
		// The dialog cannot be dismissed by the user, so it stays up until a task's onPostExecute
		// cancels it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));
		mLoadingView.setOnRefClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		calendarCenter.getPaint().setFakeBoldText(true);
		calendarCenter.setText(calendarView.getYearAndmonth());
		calendarView.setOnItemClickListener(calendarItemClickListener);
		calendarLeft.setOnClickListener(calendarLeftlListener);
		calendarRight.setOnClickListener(calendarRightListener);
		// The first range request is made only once the calendar has finished its first draw, not
		// during onCreateView.
		calendarView.setOnFirstDrawListener(new ValderiaCalendarView.OnFirstDrawListener() {
			@Override
			public void onFinisDraw() {
				initCalendarView();
			}
		});
	}

	/**
	 * Disables the previous-month button when the shown month is in the current year and not after
	 * the current month, then requests data for the shown range. Calendar.MONTH is zero-based,
	 * hence the +1: if today falls in month 6 and the calendar shows month 6 of the same year, the
	 * left button is disabled; showing month 7 enables it.
	 */
	private void initCalendarView() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int cYear = calendarView.getYear();
		if (cYear == year && calendarView.getMonth() <= month) {
			calendarLeft.setEnabled(false);
		} else {
			calendarLeft.setEnabled(true);
		}
		// The request covers the first through last dates the calendar shows, formatted as
		// yyyy-MM-dd for the service.
		String strFirstDate = DateUtils.FormatDate("yyyy-MM-dd",
				calendarView.getShowFirstDate());
		String strLastDate = DateUtils.FormatDate("yyyy-MM-dd",
				calendarView.getShowLastDate());
		new AsyncGetDate().execute(strFirstDate, strLastDate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the title bar together with the fragment's view.
		mTitleBarView.destoryView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mNavActivity.setLevel(1, this);
		}
	}

	/**
	 * After the month switch, initCalendarView is posted to the calendar's UI queue rather than
	 * called directly, so it runs after the current click handling; the label is updated first.
	 */
	private View.OnClickListener calendarRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			calendarView.clickRightMonth();
			calendarCenter.setText(calendarView.getYearAndmonth());
			calendarView.post(new Runnable() {

				@Override
				public void run() {
					initCalendarView();
				}
			});
		}
	};
	private View.OnClickListener calendarLeftlListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			calendarView.clickLeftMonth();
			calendarCenter.setText(calendarView.getYearAndmonth());
			calendarView.post(new Runnable() {

				@Override
				public void run() {
					initCalendarView();
				}
			});
		}
	};

	private ValderiaCalendarView.OnItemClickListener calendarItemClickListener = new ValderiaCalendarView.OnItemClickListener() {
		@Override
		public void OnItemClick(Date date) {
			// mDate is updated even when the network check then fails and no query is sent.
			mDate = DateUtils.FormatDate("yyyy-MM-dd", date);
			// A network state of 3 shows the no-network alert instead of starting the query.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext, R.string.no_netword, null);
			} else {
				new AsyncGetTime().execute(mMaintenanceType, mDate);
			}
		}
	};

	/**
	 * 設定日曆資料與保養資訊
	 */
	private void setDate() {
		// Gives the calendar the per-day reservation counts, the reservation list and the holiday
		// set from the last successful fetch.
		calendarView.setDataSource(resultData.mReserveDayCount,
				resultData.mocolReserveList, resultData.mocolHolidaySet);
		
		clsMaintenanceList oclsMaintenanceList = resultData.moclsMaintenanceList;

		// The maintenance panel is shown only when a previous maintenance record came back;
		// otherwise it is removed from layout.
		if (oclsMaintenanceList != null) {
			mScrollView.setVisibility(View.VISIBLE);
			// Server timestamps in yyyy-MM-dd HH:mm:ss are reshown as dd-MM-yyyy.
			txtMaintenanceDate.setText(DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy",
					oclsMaintenanceList.getMaintenanceDate()));
			// Mileage gets a km suffix, e.g. 15000 becomes "15000km".
			txtMileage.setText(oclsMaintenanceList.getMileage() + "km");
			txtNextMDate.setText(DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy",
					oclsMaintenanceList.getNextMDate()));
			txtNextMileage.setText(oclsMaintenanceList.getNextMileage() + "km");
		} else {
			mScrollView.setVisibility(View.GONE);
		}

	}

	/**
	 * 取得預約清單與假日設定，並顯示在日曆
	 */
	private class AsyncGetDate extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// params[0] and params[1] are the first and last shown dates from
				// initCalendarView.
				resultData = new ReserveWSHelper(mContext)
						.getReserveListAndHolidaySet(mMaintenanceType,
								params[0], params[1], mVIN, true, false);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				// On -1, onPostExecute skips setDate, so the calendar keeps whatever data it had
				// before.
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.cancel();
			if (result == 1)
				setDate();
		}

	}

	/**
	 * 查詢指定日期的可預約時段
	 */
	@SuppressLint("NewApi")
	private class AsyncGetTime extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// params are the maintenance type and the tapped date; the service's integer code
				// is returned as-is.
				return new ReserveWSHelper(mContext).spGetReserveTimeByDate(
						params[0], params[1]);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.cancel();
			// 0 opens the time dialog, and 1 and 2 show their alerts. Any other code, including -1
			// from a server failure, only closes the progress dialog.
			switch (result) {
			case 0: // 成功
				showSelServiceDate();
				break;

			case 1:
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_service035), null);

				break;

			case 2:
				DialogUtils.showAlertDialog(mContext,
						getString(R.string.str_service036), null);
				break;
			}
		}

	}

	/**
	 * Called by the time dialog with the chosen time ID, which is combined with mDate, the
	 * maintenance type and the VIN into one reservation.
	 */
	private SelServiceDateFragment.onSelectListener mOnSelectListener = new SelServiceDateFragment.onSelectListener() {
		@Override
		public void onSelected(final String ReserveTimeID) {
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext, R.string.no_netword, null);
			} else {
				clsReserveDetail pInfo = new clsReserveDetail();
				pInfo.setReserveTimeID(ReserveTimeID);
				pInfo.setReserveDate(mDate);
				pInfo.setMaintenanceType(mMaintenanceType);
				pInfo.setVIN(mVIN);
				new AsyncAddReserveDetail(pInfo).execute();
			}
		}
	};

	/**
	 * 顯示保養時間選擇對話框
	 */
	private void showSelServiceDate() {
		// The check reads the shared GlobalValue list rather than the task result; when it is null
		// or empty, no dialog appears.
		if (GlobalValue.mocolValidReserveTime != null
				&& GlobalValue.mocolValidReserveTime.size() > 0) {
			SelServiceDateFragment selServiceDate = new SelServiceDateFragment(
					mDate, mMaintenanceType);
			selServiceDate.setOnSelectListener(mOnSelectListener);
			selServiceDate.show(getFragmentManager(), "");
		}
	}

	/**
	 * 送出預約資料，並顯示結果
	 */
	@SuppressLint("NewApi")
	private class AsyncAddReserveDetail extends
			AsyncTask<String, Integer, Integer> {
		/**
		 * Stays null until AddReserveDetail returns, so it remains null after a NoServerException.
		 */
		private HashMap<String, String> pHashMap;
		clsReserveDetail pInfo;

		public AsyncAddReserveDetail(clsReserveDetail oInfo) {
			pInfo = oInfo;
			pHashMap = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				pHashMap = new ReserveWSHelper(mContext)
						.AddReserveDetail(pInfo);
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.cancel();
			// 伺服器無回應時沒有結果可顯示
			if (pHashMap == null)
				return;
			// The result value is parsed as an integer code. Codes 1 to 12 each show their own
			// message; 11 and 12 also include the server's msg text, and any other code shows
			// nothing.
			String oResult = pHashMap.get("result");
			int ret = Integer.parseInt(oResult);
			String oMsg = pHashMap.get("msg");
			switch (ret) {
			case 1: // 預約成功
				// Only a successful booking passes a callback, so confirming that alert closes
				// this screen.
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service029), callBack);
				break;
			case 2:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service032), null);
				break;

			case 3:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service033), null);
				break;

			case 4:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service034), null);
				break;

			case 5:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service035), null);
				break;

			case 6:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service036), null);
				break;

			case 7:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service037), null);
				break;
			case 8:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service038), null);
				break;
			case 9:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service039), null);
				break;
			case 10:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service040), null);
				break;
			case 11:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service041) + oMsg + getString(R.string.str_service043), null);
				break;
			case 12:
				DialogUtils.showAlertDialog(mContext, getString(R.string.str_service042) + oMsg, null);
				break;
			}

		}
		
		/**
		 * On confirm, pops this fragment and reports RESULT_OK to the target fragment with its
		 * request code. It expects the opener to have set a target fragment.
		 */
		private DialogUtils.AlertCallback callBack = new DialogUtils.AlertCallback() {
			@Override
			public void sure() {
				getFragmentManager().popBackStack();
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						Activity.RESULT_OK, null);
			}
		};

	}
}
