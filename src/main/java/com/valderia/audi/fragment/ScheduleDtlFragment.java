/*
 * Shows the details of one schedule entry passed in the arguments, either an event or a
 * reservation, chosen by "ItemType". Type 1 reads a clsScheduleEvent and fills the first layout
 * block with its title, times, description and venue. Any other type reads a clsScheduleReserve
 * and shows the second block. That block's title is built from the plate number, and its phone
 * field starts a call. Times are reformatted to day/month/year with hours and minutes. Tapping the
 * phone field asks for confirmation before dialing.
 */
package com.valderia.audi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsScheduleEvent;
import com.valderia.audi.dbclass.clsScheduleReserve;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.TitleBarView;

import valderia.libs.util.DateUtils;

public class ScheduleDtlFragment extends Fragment {

	public static final String TAG = "ScheduleDtlFragment";
	private View mBaseView;

	// API
	private Context mContext;
	private NavActivity mNavActivity;
	private TitleBarView mTitleBarView;

	// Other
	private clsScheduleEvent mClsScheduleEvent;
	private clsScheduleReserve mclsScheduleReserve;
	/**
	 * 1 means an event and any other value a reservation; it is read in onCreateView and used by
	 * init to pick the layout block.
	 */
	int mItemType;

	// Widget
	private TextView txtTitle;
	private TextView txtStartTime;
	private TextView txtEndTime;
	private TextView txtTel;
	private TextView txtVenue;
	private TextView txtDescription;

	// layout
	private RelativeLayout reLayout1;
	private RelativeLayout reLayout2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			mItemType = arguments.getInt("ItemType");
			// Only the parcelable that matches the type is read, so the other entry field stays
			// null.
			if (mItemType == 1) {
				mClsScheduleEvent = arguments
						.getParcelable("ClsScheduleEvent");
			} else {
				mclsScheduleReserve = arguments
						.getParcelable("clsScheduleReserve");
			}
		}
		mBaseView = inflater.inflate(R.layout.f_schedule_detal, container,
				false);

		// findView must run first, because setupTitleBar and init use the views it binds.
		findView();
		setupTitleBar();
		init();

		return mBaseView;
	}

	private void findView() {
		txtTitle = (TextView) mBaseView.findViewById(R.id.textView1);
		txtStartTime = (TextView) mBaseView.findViewById(R.id.textView2);
		txtEndTime = (TextView) mBaseView.findViewById(R.id.textView3);
		txtTel = (TextView) mBaseView.findViewById(R.id.textView7);
		txtDescription = (TextView) mBaseView.findViewById(R.id.textView9);
		txtVenue = (TextView) mBaseView.findViewById(R.id.textView8);

		mTitleBarView = (TitleBarView) mBaseView
				.findViewById(R.id.titleBarView);

		reLayout1 = (RelativeLayout) mBaseView.findViewById(R.id.reLayout1);
		reLayout2 = (RelativeLayout) mBaseView.findViewById(R.id.reLayout2);
	}

	private void setupTitleBar() {
		// Registers this fragment at level 1 with the activity; onHiddenChanged repeats this when
		// it is shown again.
		mNavActivity.setLevel(1, this);

		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title009));
		mTitleBarView.setIcon(R.drawable.g05);

		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}

	private void init() {
		// Each branch makes one layout block visible and hides the other, so only fields for the
		// current type are shown.
		if (mItemType == 1) {
			reLayout1.setVisibility(View.VISIBLE);
			reLayout2.setVisibility(View.GONE);

			txtTitle.setText(mClsScheduleEvent.getTitle());
			// Seconds are dropped: the input pattern includes them, but the output pattern stops
			// at minutes.
			txtStartTime.setText(DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm",
					mClsScheduleEvent.getStartTime()));
			txtEndTime.setText(DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm",
					mClsScheduleEvent.getEndTime()));
			txtDescription.setText(mClsScheduleEvent.getDescription());
			txtVenue.setText(mClsScheduleEvent.getVenue());
		} else {
			reLayout1.setVisibility(View.GONE);
			reLayout2.setVisibility(View.VISIBLE);

			// The reserve date and a time are joined with a space to fit "yyyy-MM-dd HH:mm", so
			// the date must be year-month-day and the time hours:minutes.
			String startDate = String.valueOf(mclsScheduleReserve
					.getReserveDate())
					+ " "
					+ String.valueOf(mclsScheduleReserve.getStartTime());
			String endDate = String.valueOf(mclsScheduleReserve.getReserveDate())
					+ " "
					+ String.valueOf(mclsScheduleReserve.getEndTime());
			
			// The title is the plate number followed by a fixed string resource.
			txtTitle.setText(mclsScheduleReserve.getPlateNO()
					+ getString(R.string.str_schedule001));
			
			txtStartTime.setText(DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm", startDate));
			txtEndTime.setText(DateUtils.FormatDateByString("yyyy-MM-dd HH:mm",
					"dd/MM/yyyy HH:mm", endDate));
			// Only reservations get the call action; for events, tapping the phone field does
			// nothing.
			txtTel.setOnClickListener(tel2ClickListener);
		}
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

	private View.OnClickListener tel2ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			callPhone(R.string.str_about008);
		}
	};

	private void callPhone(int resId) {
		// The number comes from a string resource and is shown in the dialog title; dialing starts
		// only after the positive button is pressed.
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		final String phone = getResources().getString(resId);
		String title = getResources().getString(R.string.str_about010) + phone;
		ad.setTitle(title);
		ad.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				});
		ad.setNegativeButton(mContext.getString(R.string.cancel), null);
		ad.show();
	}
}
