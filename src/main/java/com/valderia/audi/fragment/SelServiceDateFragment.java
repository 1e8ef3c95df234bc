/*
 * Dialog that shows a service date and maintenance type and lets the user choose one bookable
 * start time before saving. The times come from the shared GlobalValue.mocolValidReserveTime list,
 * and the first entry is shown by default. The Select time button opens a single-choice list of
 * every start time, and the chosen entry is kept in mclsValidReserveTime. Save closes the dialog
 * and reports that entry's reserve time ID to the listener; Reset goes back to the first entry.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsValidReserveTime;
import com.valderia.audi.util.GlobalValue;

import valderia.libs.util.DisplayUtils;

@SuppressLint("ValidFragment")
public class SelServiceDateFragment extends DialogFragment {
	public static final String TAG = "SelServiceDateFragment";
	private View show_view;
	private Context mContext;
	private ProgressDialog progressDialog;

	private ImageView mImgClose;
	private Button btnReset;
	private Button btnSave;
	private Button btnSelectTime;

	private TextView txtDate, txtMaintenanceType;
	/**
	 * Currently chosen slot, set only from elements of GlobalValue.mocolValidReserveTime.
	 */
	private clsValidReserveTime mclsValidReserveTime;
	private String mDate, mMaintenanceType;
	interface onSelectListener{
		public void onSelected(String pReserveTimeID);
	}
	private onSelectListener mSelectListener;

	public void setOnSelectListener(onSelectListener pListener){
		mSelectListener = pListener;
	}
	
	/**
	 * Time list dialog, built on the first use and reused afterwards.
	 */
	private Dialog mDeliTimeDialog;
	/**
	 * Start times in the same order as GlobalValue.mocolValidReserveTime, so an index into this
	 * array also indexes that list.
	 */
	private String[] mServiceTimes;

	public SelServiceDateFragment() {
	}

	@SuppressLint("ValidFragment")
	public SelServiceDateFragment(String date, String maintenanceType) {
		this.mDate = date;
		this.mMaintenanceType = maintenanceType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system rebuilds the dialog with the empty constructor; the listener is not kept.
		if (savedInstanceState != null) {
			// Only the date and type are restored; the chosen time falls back to the first slot
			// when initData runs again.
			mDate = savedInstanceState.getString("Date");
			mMaintenanceType = savedInstanceState.getString("MaintenanceType");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Date", mDate);
		outState.putString("MaintenanceType", mMaintenanceType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		show_view = inflater.inflate(R.layout.f_sel_servicedate, null);
		findView();
		init();
		return show_view;
	}

	private void findView() {
		mImgClose = (ImageView) show_view.findViewById(R.id.imageView1);
		btnReset = (Button) show_view.findViewById(R.id.btnReset);
		btnSave = (Button) show_view.findViewById(R.id.btnSave);
		btnSelectTime = (Button) show_view.findViewById(R.id.selectTime);
		txtDate = (TextView) show_view.findViewById(R.id.txtDate);
		txtMaintenanceType = (TextView) show_view
				.findViewById(R.id.txtServiceType);
	}

	private void init() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));		
		
		initData();
		mImgClose.setOnClickListener(closeClickListener);
		btnReset.setOnClickListener(resetClickListener);
		btnSave.setOnClickListener(saveClickListener);
		btnSelectTime.setOnClickListener(selectTimeClickListener);
	}

	/**
	 * Type "1" shows str_service014 and any other value shows str_service015. The method expects a
	 * non-empty shared time list, since get(0) throws on an empty one.
	 */
	private void initData() {
		txtDate.setText(mDate);
		String strType = "";
		if (mMaintenanceType.equals("1")) {
			strType = getString(R.string.str_service014);
		} else {
			strType = getString(R.string.str_service015);
		}
		txtMaintenanceType.setText(strType);
		// 預設顯示第一個可預約時間
		mclsValidReserveTime = GlobalValue.mocolValidReserveTime.get(0);
		String strTime = mclsValidReserveTime.getStartTime();
		btnSelectTime.setText(strTime);
	}

	@Override
	public void onStart() {
		super.onStart();

		// safety check
		if (getDialog() == null)
			return;

		int dialogWidth = DisplayUtils.dip2px(mContext, 300);

		int dialogHeight = DisplayUtils.dip2px(mContext, 300);

		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().setCancelable(true);
	}

	private void setTime() {
		// With a null or empty list, mServiceTimes keeps whatever it held before.
		if (!(GlobalValue.mocolValidReserveTime == null || GlobalValue.mocolValidReserveTime.size() <= 0)) {
			int size = GlobalValue.mocolValidReserveTime.size();
			mServiceTimes = new String[size];
			for (int i = 0; i < size; i++) {
				mServiceTimes[i] = GlobalValue.mocolValidReserveTime.get(i).getStartTime();
			}
		}
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initData();
		}
	};

	
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			// A dialog the system rebuilt has no listener, so Save only closes it.
			if (mSelectListener != null)
				mSelectListener.onSelected(mclsValidReserveTime.getReserveTimeID());
		}
	};
	
	private View.OnClickListener selectTimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog and its items are built on the first tap only, from the shared list as it
			// is at that moment.
			if (mDeliTimeDialog == null) {
				setTime();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// The list opens with the first time checked, matching the default slot set by
				// initData.
				builder.setSingleChoiceItems(mServiceTimes, 0,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								 btnSelectTime.setText(mServiceTimes[which]);
								 // which indexes both mServiceTimes and the shared list, so the
								 // button text and the chosen slot stay in step.
								 mclsValidReserveTime = GlobalValue.mocolValidReserveTime.get(which);
							}
						});
				mDeliTimeDialog = builder.create();
			}
			mDeliTimeDialog.show();
		}
	};

}
