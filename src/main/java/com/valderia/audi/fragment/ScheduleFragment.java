/*
 * Shows a month calendar of the user's schedule and, below it, a tappable list of the reservations
 * and events on one day. Once the calendar has drawn, and after each month switch,
 * initCalendarView asks the web service for everything between the first and last dates the view
 * shows. AsyncGetDate stores the reply in mScheduleResult, feeds it to the calendar and lists the
 * selected day. Tapping a day re-lists that day from the stored result without a new request.
 * Tapping a row opens ScheduleDtlFragment, and this fragment stays hidden beneath it until Back
 * pops the detail.
 */
package com.valderia.audi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.ScheduleResult;
import com.valderia.audi.dbclass.clsScheduleEvent;
import com.valderia.audi.dbclass.clsScheduleReserve;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.ScheduleCalendarView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ScheduleWSHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import valderia.libs.util.DateUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;
import valderia.libs.view.ValderiaCalendarView;

public class ScheduleFragment extends Fragment{
	public static final String TAG = "ScheduleFragment";

	private View mBaseView;
	private TitleBarView mTitleBarView;
	private ProgressDialog progressDialog;

	private Context mContext;
	private NavActivity mNavActivity;
	
	private String mUserId;
	/**
	 * Latest reply for the shown range. AsyncGetDate writes it on its background thread, and
	 * onPostExecute and showEventAndReserve read it on the UI thread; it stays null until the
	 * first request succeeds.
	 */
	private ScheduleResult mScheduleResult;
	// 行事曆相關
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private ImageButton calendarLeft;
	private ScheduleCalendarView calendarView;

	private LinearLayout linearGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		// The host activity must be a NavActivity, or this cast throws ClassCastException.
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_schedule, container, false);
		// Views must be looked up before setupTitleBar and init use them.
		findView();	
		setupTitleBar();
		init();
		return this.mBaseView;
	}
	
	private void findView(){
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		linearGroup = (LinearLayout)mBaseView.findViewById(R.id.linearGroup);
		// 行事曆
		calendarView = (ScheduleCalendarView) mBaseView
				.findViewById(R.id.calendar);
		calendarCenter = (TextView) mBaseView
				.findViewById(R.id.calendarCenter);
		calendarLeft = (ImageButton) mBaseView
				.findViewById(R.id.calendarLeft);
		calendarRight = (ImageButton) mBaseView
				.findViewById(R.id.calendarRight);
	}
	
	private void setupTitleBar(){
		// Level 0 is set here and set again in onHiddenChanged when the fragment reappears after a
		// detail page.
		mNavActivity.setLevel(0, this);
		mTitleBarView.setBtnsVisibility(View.INVISIBLE);
		mTitleBarView.setTitle(mContext.getString(R.string.title009));
		mTitleBarView.setIcon(R.drawable.g05);
	}
	private void init(){		
		mUserId = UserKeeper.getUserID(mContext);
		progressDialog = new ProgressDialog(mContext);
		// Neither Back nor a touch outside dismisses it; only onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading));
		// 行事曆定義
		calendarCenter.getPaint().setFakeBoldText(true);
		calendarCenter.setText(calendarView.getYearAndmonth());
		calendarView.setOnItemClickListener(calendarItemClickListener);
		calendarLeft.setOnClickListener(calendarLeftlListener);
		calendarRight.setOnClickListener(calendarRightListener);
		// The first request waits for the calendar's first draw, so initCalendarView reads the
		// first and last shown dates from a drawn view.
		calendarView.setOnFirstDrawListener(new ValderiaCalendarView.OnFirstDrawListener() {

			@Override
			public void onFinisDraw() {
				// call first init date
				initCalendarView();
			}
		});
		
	}
	private void initCalendarView() {
		// 設定啟用 日期
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int curYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for comparison with the view's
		// month.
		int curMonth = cal.get(Calendar.MONTH) + 1;
		// Going back is blocked only when the view shows the current year at or before the current
		// month. For example, in the current year with the current month 5, a view at month 5
		// disables the left arrow and a view at month 6 enables it.
		if (calendarView.getYear() == curYear
				&& calendarView.getMonth() <= curMonth) {
			calendarLeft.setEnabled(false);
		} else {
			calendarLeft.setEnabled(true);
		}

		// Both bounds are sent as yyyy-MM-dd strings, first date then last, matching params[0] and
		// params[1] in doInBackground.
		String strFirstDate = DateUtils.FormatDate("yyyy-MM-dd", calendarView.getShowFirstDate());
		String strLastDate = DateUtils.FormatDate("yyyy-MM-dd", calendarView.getShowLastDate());
		// A new task is created per call, since an AsyncTask instance can be executed only once.
		AsyncGetDate oAsyncGetDate = new AsyncGetDate();
		oAsyncGetDate.execute(strFirstDate,strLastDate);		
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
		if (!hidden)
			mNavActivity.setLevel(0, this);
	}

	private View.OnClickListener calendarRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			calendarView.clickRightMonth();
			calendarCenter.setText(calendarView.getYearAndmonth());
			// Deferred with post so that initCalendarView reads the range after the view has
			// handled the month switch.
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
			// Lists the tapped day from the stored result; no request is made.
			String strDate = DateUtils.FormatDate("yyyy-MM-dd", date);
			showEventAndReserve(strDate);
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
	

	/**
	 * Result code is 1 after a successful fetch and -1 when the service throws NoServerException.
	 */
	private class AsyncGetDate extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer ret = -1;
			try {
				mScheduleResult = new ScheduleWSHelper(mContext).getSchedule(
						mUserId, params[0],params[1]);
				ret = 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer ret) {
			super.onPostExecute(ret);
			// The dialog is closed whether the fetch succeeded or not.
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if (ret == 1) {
				// On success the calendar receives both lists, and the rows below are rebuilt for
				// the view's selected end date.
				calendarView.setDataSource(1
						,mScheduleResult.scheduleEventList
						,mScheduleResult.scheduleReserveList);
				String strDate = DateUtils.FormatDate("yyyy-MM-dd", calendarView.getSelectedEndDate());
				showEventAndReserve(strDate);
			}
		}
	}
	/**
	 * Rebuilds linearGroup for a yyyy-MM-dd date, with reservations first and then events.
	 * Matching is by substring, so a stored value holding the date followed by a time still
	 * matches. With no result yet it returns before clearing, which leaves any earlier rows in
	 * place.
	 */
	private void showEventAndReserve(String strDate){
		// 尚未取得行事曆資料
		if (mScheduleResult == null) {
			return;
		}
		//===加入行事曆===
		List<clsScheduleEvent> ColScheduleEventList = mScheduleResult.scheduleEventList;
		List<clsScheduleReserve> ColScheduleReserveList = mScheduleResult.scheduleReserveList;
		// One params object, 35 scaled units high with 10 on each side, is shared by every row
		// added below.
		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		itemParams.height = DisplayUtils.getScaledValue(35);
		itemParams.leftMargin = DisplayUtils.getScaledValue(10);
		itemParams.rightMargin = DisplayUtils.getScaledValue(10);
		linearGroup.removeAllViews();

		if (ColScheduleReserveList!=null && !ColScheduleReserveList.isEmpty()){
			final String title = getString(R.string.str_schedule001);			
			for (final clsScheduleReserve oclsScheduleReserve : ColScheduleReserveList) {				
				if (oclsScheduleReserve.getReserveDate().indexOf(strDate)!=-1){										
					// A reservation row shows the plate number followed by the str_schedule001
					// text.
					final TextView dtlView = creatItem(oclsScheduleReserve.getPlateNO() + title
							,new ItemClickListener(2,oclsScheduleReserve));						
					linearGroup.addView(dtlView, itemParams);					
				}		
			}
		}	
		if (ColScheduleEventList!=null && !ColScheduleEventList.isEmpty()){
			for (final clsScheduleEvent oclsScheduleEvent : ColScheduleEventList) {				
				if (oclsScheduleEvent.getStartTime().indexOf(strDate)!=-1){
					final TextView dtlView = creatItem(oclsScheduleEvent.getTitle(),new ItemClickListener(1,oclsScheduleEvent));
					linearGroup.addView(dtlView, itemParams);					
				}		
			}
		}
	}

	/**
	 * Builds one plain row whose listener carries the item, so a tap opens that item's detail.
	 */
	private TextView creatItem(String items ,ItemClickListener ItemClickListener){
		TextView dtlView = new TextView(mContext);			
		dtlView.setText(items);
		dtlView.setTextSize(14);		
		dtlView.setGravity(Gravity.CENTER_VERTICAL);
		dtlView.setBackgroundResource(R.drawable.bg_bottom_line);
		dtlView.setOnClickListener(ItemClickListener);
		return dtlView;
	}
	/**
	 * Type 1 holds an event and any other type holds a reservation. The constructor casts Item to
	 * match, so a mismatched pair throws ClassCastException.
	 */
	class ItemClickListener implements View.OnClickListener {		
		clsScheduleEvent mClsScheduleEvent;
		clsScheduleReserve mclsScheduleReserve;
		int mItemType = 0 ;
		public ItemClickListener(int ItemType,Parcelable Item) {
			mItemType = ItemType;			
			if (mItemType == 1){
				mClsScheduleEvent = (clsScheduleEvent) Item;		
			}else{
				mclsScheduleReserve = (clsScheduleReserve)Item;
			}
		}
		@Override
		public void onClick(View v) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			FragmentAnimUtils.setLayerAnim(ft);
			ScheduleDtlFragment f = new ScheduleDtlFragment();
			Bundle oArguments = new Bundle();
			// The detail fragment gets ItemType plus one item under a key for that type. The two
			// keys differ in the case of their first letter and must be read back exactly.
			oArguments.putInt("ItemType", mItemType);			
			if (mItemType == 1){
				oArguments.putParcelable("ClsScheduleEvent", mClsScheduleEvent);				
			}else{
				oArguments.putParcelable("clsScheduleReserve", mclsScheduleReserve);	
			}
			f.setArguments(oArguments);		
			// The detail is added and this fragment hidden rather than replaced, so its views and
			// loaded data stay. The back stack entry lets Back remove the detail and show this
			// fragment again, which triggers onHiddenChanged.
			ft.add(R.id.fragmentLayout, f, "ScheduleDtlFragment");
			ft.hide(ScheduleFragment.this);
			ft.addToBackStack("");
			ft.commit();
		}		
	}
}
