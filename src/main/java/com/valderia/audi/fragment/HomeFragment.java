/*
 * Builds the home screen from a banner pager and six section buttons. The pager is filled from
 * locally stored banner settings and advanced by a timer. Every section opens the same way: the
 * new fragment is added into fragmentLayout, this one is hidden, and a back-stack entry is
 * recorded. Pressing back therefore shows home again, and onHiddenChanged reapplies navigation
 * level 0. The shopping, events and services buttons check network state first, and services also
 * requires a logged-in user, opening a login dialog whose success callback continues to the
 * service screen.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.BannerAdapter;
import com.valderia.audi.dbclass.clsBannerSetting;
import com.valderia.audi.dbhelper.BannerSettingDBHelper;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;

/**
 * Home 界面
 */
public class HomeFragment extends Fragment {
	public final static String TAG = "HomeFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private View mBaseView;
	
	private LinearLayout llayout002;
	private Button btnModel; //Audi Models
	private Button btnNew; // Audi News
	private Button btnTips; // Tips
	private Button btnService; // Audi Services
	private Button btnShopping; //Shopping
	private Button btnEvent; //Audi Events
	
	private ViewPager moViewPager;
	private BannerAdapter moBannerAdapter;
	private List<clsBannerSetting> mocolBannerSettings;
	/**
	 * Drives banner rotation; it is cancelled before a new one is made and when the view is
	 * destroyed, so at most one is running.
	 */
	private Timer moTimer;
	private String mUserID;// 用户ID
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mNavActivity = (NavActivity)mContext;		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mBaseView = inflater.inflate(R.layout.f_home, container,false);
		
		findView();
		setupTitleBar();
		init();
		
		return mBaseView;
	}

	/**
	 * 设置导航栏的状态
	 */
	private void setupTitleBar() {
		// Applies navigation level 0, both at view creation and again in onHiddenChanged whenever
		// this fragment is shown.
		mNavActivity.setLevel(0, this);
	}
	
	/**
	 * findView
	 */
	private void findView() {
		moViewPager = (ViewPager) mBaseView.findViewById(R.id.pager);
		llayout002 = (LinearLayout)mBaseView.findViewById(R.id.llayout002);
		
		btnModel = (Button) mBaseView.findViewById(R.id.btnModel);
		btnNew = (Button)mBaseView.findViewById(R.id.btnNew);
		btnTips = (Button)mBaseView.findViewById(R.id.btnTips);
		btnService = (Button)mBaseView.findViewById(R.id.btnService);
		btnShopping = (Button)mBaseView.findViewById(R.id.btnShopping);
		btnEvent = (Button)mBaseView.findViewById(R.id.btnEvent);
	}

    /**
     * 初始化
     */
	private void init() {
		// set ViewPager height
		int screenWidth = DisplayUtils.getScreenWidth(mContext);
		// Gives the pager a height of one third of the screen width, for example 240 px on a 720
		// px wide screen.
		RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, screenWidth / 3);
		// These must be RelativeLayout params set before bindViewPagerData, which casts the
		// pager's params to that type and, when banners exist, overwrites this width and height.
		moViewPager.setLayoutParams(oLayoutParams);

		// bind ViewPager data
		this.bindViewPagerData();
		
		//设置区域2的尺寸
		SystemMethod.setViewGroupSize(llayout002,320,320);
		//事件
		
		btnModel.setOnClickListener(modelOnClickListener);
		btnNew.setOnClickListener(newOnClickListener);
		btnTips.setOnClickListener(tipsOnClickListener);
		btnService.setOnClickListener(serviceOnClickListener);
		btnShopping.setOnClickListener(shoppingOnClickListener);
		btnEvent.setOnClickListener(eventOnClickListener);
	}
	
	//Audi Models
	View.OnClickListener modelOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		    FragmentTransaction ft = getFragmentManager().beginTransaction();
			FragmentAnimUtils.setLayerAnim(ft);

			SeriesListFragment  fragment = new SeriesListFragment();
			// Every section button follows this pattern: add over home, hide home, and push a
			// back-stack entry named by the tag so back returns here.
			ft.add(R.id.fragmentLayout, fragment, SeriesListFragment.TAG);
			ft.hide(HomeFragment.this);
			ft.addToBackStack(SeriesListFragment.TAG);
			ft.commit();
		}		
	};
	
	//Audi News
	View.OnClickListener newOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		    FragmentTransaction ft = getFragmentManager().beginTransaction();
			FragmentAnimUtils.setLayerAnim(ft);

			NewsListFragment fragment = new NewsListFragment();
			ft.add(R.id.fragmentLayout, fragment, "NewsListFragment");
			ft.hide(HomeFragment.this);
			ft.addToBackStack("NewsListFragment");
			ft.commit();
		}		
	};
	
	//Tips
	View.OnClickListener tipsOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			FragmentAnimUtils.setLayerAnim(ft);

			TipsFragment fragment = new TipsFragment();
			ft.add(R.id.fragmentLayout, fragment, "TipsFragment");
			ft.hide(HomeFragment.this);
			ft.addToBackStack("TipsFragment");
			ft.commit();
		}		
	};
	
	//Audi Services
	View.OnClickListener serviceOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// When NetworkUtils reports state 3, an alert is shown and no screen opens; any other
			// state continues.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,getString(R.string.no_netword_update),null);
			}
			else {
				// A null or empty user ID counts as not logged in.
				mUserID = UserKeeper.checkUserLogin(mContext);
				//检查用户是否登陆 
				if ((mUserID == null) || (mUserID.equals(""))) 
				{		
					LoginDiaLogFragment oLoginDialogFragment = new LoginDiaLogFragment(mContext);
					// On a successful login the dialog calls successListener, which opens the
					// service screen.
					oLoginDialogFragment.setOnSelectListener(successListener);
					oLoginDialogFragment.show(((NavActivity) mContext).getSupportFragmentManager(), "");
				}else{
					jumpServiceFragment();
				}
			}
		}		
	};
	
	private LoginDiaLogFragment.onSuccessListener successListener = new LoginDiaLogFragment.onSuccessListener() {
		@Override
		public void onSuccess() {
			jumpServiceFragment();
			
		}
	};
	
	// 跳转到服务界面
	private void jumpServiceFragment(){
		// Shared by the logged-in path and the login-success callback, so both reach the service
		// screen the same way.
		SystemMethod.hideSoftInput(mContext);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		FragmentAnimUtils.setLayerAnim(ft);

		ServiceFragment  fragment = new ServiceFragment();
		ft.add(R.id.fragmentLayout, fragment, "ServiceFragment");
		ft.hide(HomeFragment.this);
		ft.addToBackStack("ServiceFragment");
		ft.commit();
	}
	
	//Shopping
	View.OnClickListener shoppingOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,getString(R.string.no_netword_update),null);
			}
			else {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);

				ProductListFragment  fragment = new ProductListFragment();
				ft.add(R.id.fragmentLayout, fragment, "ProductListFragment");
				ft.hide(HomeFragment.this);
				ft.addToBackStack("ProductListFragment");
				ft.commit();
			}
		}		
	};
	
	//Audi Events
	View.OnClickListener eventOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,getString(R.string.no_netword_update),null);
			}
			else {
		    	FragmentTransaction ft = getFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);

				EventListFragment fragment = new EventListFragment();
				ft.add(R.id.fragmentLayout, fragment, EventListFragment.TAG);
				ft.hide(HomeFragment.this);
				ft.addToBackStack(EventListFragment.TAG);
				ft.commit();
			}	
		}		
	};
	
	/**
	 * Fragment的显示方式
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setupTitleBar();
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 
	 * View 的销毁方法
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banner timer pages this view only; a new view binds a new one.
		if (moTimer != null) {
			moTimer.cancel();
			moTimer = null;
		}
	}

    /**
     * 图片轮播的设置
     */
	private void bindViewPagerData() {
		mocolBannerSettings = new BannerSettingDBHelper(mContext).getBannerSettings();
		// A null or empty banner list leaves the pager without an adapter and starts no timer.
		if (mocolBannerSettings != null && mocolBannerSettings.size() > 0) {
			
			if (moTimer != null) {
				// Cancelling first keeps a single rotation task running if this method runs again.
				moTimer.cancel();
				moTimer = null;
			}
			// setup ViewPager layout
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moViewPager.getLayoutParams();
			// Scaled 320 by 128 values replace the one-third-width height set in init.
			layoutParams.width = DisplayUtils.getScaledValue(320);
			layoutParams.height = DisplayUtils.getScaledValue(128);

			moBannerAdapter = new BannerAdapter(mContext);
			moBannerAdapter.InitData(mocolBannerSettings, this);
			moViewPager.setAdapter(moBannerAdapter);

			if (moTimer == null) {
				moTimer = new Timer();
			}
			// First advance comes after 10 seconds, then again every 10 seconds.
			moTimer.schedule(new ScrollTask(), 10000L,10000L);
			moViewPager.setCurrentItem(0);
		}
	}
	
   /**
    * 实现 广告轮播 滚动条 效果
    */
	private class ScrollTask extends TimerTask {
		/**
		 * Runs on the timer's background thread, so the page change is posted to the UI thread.
		 */
		public void run() {  
			mNavActivity.runOnUiThread(new Runnable(){
				public void run() {
					int currentPage = moViewPager.getCurrentItem();
					// Wraps from the last banner back to the first: with 3 banners, page 2 goes to
					// 0 and page 0 goes to 1.
					if (currentPage == mocolBannerSettings.size() - 1) {
						currentPage = 0;
					} else {
						currentPage++;
					}
					moViewPager.setCurrentItem(currentPage, true);
					
				}
			});
		}
	};
}
