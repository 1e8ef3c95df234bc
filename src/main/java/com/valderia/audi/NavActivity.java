/*
 * Hosts a five-tab bar; each tab click removes fragments registered through setLevel and replaces
 * the content area with a new fragment for that tab. Fragments report nested screens via setLevel,
 * and onKeyDown uses that level to show an exit confirm at level 0 or call complete() on the
 * current IFragment. The cart badge shows the summed sales quantity of the cart list. The tab bar
 * hides when the InputMethodLayout reports a size change with flag true.
 */
package com.valderia.audi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.fragment.AboutFragment;
import com.valderia.audi.fragment.HomeFragment;
import com.valderia.audi.fragment.IFragment;
import com.valderia.audi.fragment.ScheduleFragment;
import com.valderia.audi.fragment.SettingFragment;
import com.valderia.audi.fragment.ShoppingCartFragment;
import com.valderia.audi.util.UserKeeper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.view.InputMethodLayout;

public class NavActivity extends FragmentActivity {
	/**
	 * Last tab clicked, set by setBtns.
	 */
	private View mClickedButton;
	private String mUserID;
	private LinearLayout mTabGroup;
	/**
	 * Fragment last passed to setLevel; the back key calls complete() on it when it is an
	 * IFragment.
	 */
	private Fragment mCuFragment;
	private Context mContext;
	private Button tabHome, tabSchedule, tabSetting, tabAbout, tabShop;
	private TextView txtNumber;

	private InputMethodLayout mInputMethodRelativeLayout;

	/**
	 * Fragments registered through setLevel; clearAllFragment removes them all and empties the
	 * list on the next tab switch.
	 */
	private List<Fragment> mFragmentList;
	private FragmentManager fm;
	private FragmentTransaction ft;

	/**
	 * 0 means the user is at a tab's root screen; setLevel raises it and setBtns resets it.
	 */
	private int mLevel = 0;

	/**
	 * Cart list behind the badge; getShoppingCartsList loads it from the database when it is null.
	 */
	public ShoppingCartList mShoppingCartsList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nav);

		mContext = this;

		findView();

		init();
	}

	private void findView() {
		mInputMethodRelativeLayout = (InputMethodLayout) this.findViewById(R.id.InputMethodRelativeLayout);
		mTabGroup = (LinearLayout) findViewById(R.id.buttonGroup);
		tabHome = (Button) findViewById(R.id.tabButton1);
		tabSchedule = (Button) findViewById(R.id.tabButton2);
		tabSetting = (Button) findViewById(R.id.tabButton3);
		tabAbout = (Button) findViewById(R.id.tabButton4);
		tabShop = (Button) findViewById(R.id.tabButton5);
		txtNumber = (TextView) findViewById(R.id.txtNumber);
	}

	private void init() {

		// Only an initial value; the schedule tab re-reads the user id on every click.
		mUserID = UserKeeper.checkUserLogin(mContext);

		mFragmentList = new ArrayList<Fragment>();
		fm = this.getSupportFragmentManager();

		mInputMethodRelativeLayout.setOnSizeChangedListenner(mSizeChangedListenner);

		ShoppingCartDBHelper dbHelper = new ShoppingCartDBHelper(mContext);
		// Sets the badge from the stored cart before any tab is shown.
		ShoppingCartChanger(dbHelper.getShoppingCart());

		txtNumber.getPaint().setFakeBoldText(true);

		setupTabButton(tabHome, R.string.tab001,R.drawable.home001_2);
		tabHome.setOnClickListener(tabHomeListener);
		setupTabButton(tabSchedule, R.string.tab002,R.drawable.home002_2);
		tabSchedule.setOnClickListener(tabScheduleListener);

		setupTabButton(tabSetting, R.string.tab004,R.drawable.home004_2);
		tabSetting.setOnClickListener(tabSettingListener);
		setupTabButton(tabAbout, R.string.tab005,R.drawable.home005_2);
		tabAbout.setOnClickListener(tabAboutListener);
		setupTabButton(tabShop, R.string.tab003,R.drawable.home003_2);
		tabShop.setOnClickListener(tabShopListener);

		// Selects the Home tab through its listener, so the first fragment and the level reset go
		// through the same path as a user click.
		tabHome.performClick();
	}

	/**
	 * Scales the icon to 28 dp high and keeps its aspect ratio: for a 60x40 icon where 28 dp is 56
	 * px, width is 60*56/40 = 84. Multiplying before dividing keeps the integer result exact
	 * there.
	 */
	private void setupTabButton(Button oBtn,int strRes, int iconRes) {
		Drawable img  = this.getResources().getDrawable(iconRes);

		int iDestHeight = DisplayUtils.dip2px(mContext, 28f);
		int iDestWidth = img.getIntrinsicWidth() * iDestHeight / img.getIntrinsicHeight();

		img.setBounds(0, 0, iDestWidth,iDestHeight);

		oBtn.setText(strRes);
		oBtn.setTextSize(14f);
		oBtn.setTextColor(Color.parseColor("#5a595a"));
		// Icon goes in the top slot, above the label.
		oBtn.setCompoundDrawables(null, img, null,null);
	}



	InputMethodLayout.OnSizeChangedListenner mSizeChangedListenner = new InputMethodLayout.OnSizeChangedListenner(){

		@Override
		public void onSizeChange(boolean flag, int w, int h) {
			// Only the flag is used; true hides the tab bar, false shows it.
			hideTabBar(flag);
		}
	};

	private View.OnClickListener tabAboutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nested fragments from the previous tab are removed in their own transaction before
			// this tab's fragment replaces the content.
			clearAllFragment();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.fragment_tab_in,R.animator.fragment_tab_out);
			AboutFragment fragment = new AboutFragment();
			ft.replace(R.id.fragmentLayout, fragment,"AboutFragment");
			// Back stack entry named after the tag, unlike the Shop, Schedule and Setting tabs,
			// which use an empty name.
			ft.addToBackStack("AboutFragment");
			ft.commit();

			setBtns(v);
		}
	};

	View.OnClickListener tabHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearAllFragment();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.fragment_tab_in, R.animator.fragment_tab_out);
			HomeFragment fragment = new HomeFragment();
			ft.replace(R.id.fragmentLayout, fragment, "HomeFragment");
			ft.addToBackStack("HomeFragment");
			ft.commit();
			setBtns(v);

		}
	};

	View.OnClickListener tabShopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			clearAllFragment();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.fragment_tab_in, R.animator.fragment_tab_out);
			ShoppingCartFragment fragment = new ShoppingCartFragment();
			ft.replace(R.id.fragmentLayout, fragment,"ShoppingCartFragment");
			ft.addToBackStack("");
			ft.commit();
			setBtns(v);
		}
	};

	View.OnClickListener tabScheduleListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// In state 3 only an alert is shown; the content stays as it was and setBtns is not
			// called.
			if(NetworkUtils.getNetWorkState(mContext) == 3){
				DialogUtils.showAlertDialog(mContext, getString(R.string.no_netword_update), null);
			}else{
				mUserID = UserKeeper.getUserID(mContext);
				// With no stored user id the tab is not opened; an alert is shown instead.
				if(TextUtils.isEmpty(mUserID)){
					DialogUtils.showAlertDialog(mContext, R.string.str_schedule002 , null);
				}else{
					clearAllFragment();
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.animator.fragment_tab_in, R.animator.fragment_tab_out);
					ScheduleFragment fragment = new ScheduleFragment();

					ft.replace(R.id.fragmentLayout, fragment);
					ft.addToBackStack("");
					ft.commit();
					setBtns(v);
				}
			}
		}
	};

	View.OnClickListener tabSettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearAllFragment();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.fragment_tab_in, R.animator.fragment_tab_out);
			SettingFragment fragment = new SettingFragment();
			ft.replace(R.id.fragmentLayout, fragment);
			ft.addToBackStack("");
			ft.commit();
			setBtns(v);
		}
	};

	public void hideTabBar(boolean flag) {
		if(flag){
			mTabGroup.setVisibility(View.GONE);
		}else{
			mTabGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called with a nonzero level, the next back key goes to this fragment's complete() when it is
	 * an IFragment; the fragment is also listed so the next tab switch removes it.
	 */
	public void setLevel(int level, Fragment fragment) {
		mLevel = level;
		mCuFragment = fragment;
		mFragmentList.add(fragment);
	}


	private void setBtns(View v) {
		mClickedButton = v;
		// Resetting to 0 makes back at a freshly opened tab show the exit confirm.
		mLevel = 0;
	}

	public void clearAllFragment() {
		// With nothing registered, no transaction is begun.
		if(mFragmentList.size() > 0){
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();

			for(Fragment fragment : mFragmentList){
				ft.remove(fragment);
			}
			ft.commit();
			// Cleared after commit so each fragment is removed at most once.
			mFragmentList.clear();
		}
	}


	/**
	 * Sums getSalesQty over the list: items with quantities 2 and 3 show "5". A null list or a
	 * total of 0 hides the badge.
	 */
	public void ShoppingCartChanger(ShoppingCartList shoppingCartsList) {
		int iShoppingCartCount = 0;
		mShoppingCartsList = shoppingCartsList;

		if(mShoppingCartsList != null){
			for(clsShoppingCart info : mShoppingCartsList){

				iShoppingCartCount += info.getSalesQty();
			}
		}

		if(iShoppingCartCount > 0){
			txtNumber.setVisibility(View.VISIBLE);
			txtNumber.setText("" + iShoppingCartCount);
		}else{
			txtNumber.setVisibility(View.GONE);
		}
	}


	public ShoppingCartList getShoppingCartsList(){

		// Loads lazily, so passing null to ShoppingCartChanger makes the next call read the
		// database again.
		if(mShoppingCartsList == null){
			ShoppingCartDBHelper dbHelper = new ShoppingCartDBHelper(mContext);
			mShoppingCartsList = dbHelper.getShoppingCart();
		}
		return mShoppingCartsList;
	}

	public Fragment getCurFragment(){
		return mCuFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;

		// Level 0 takes priority: the back key is consumed and DialogUtils.ConfirmExit is shown
		// even when the current fragment is an IFragment.
		if (keyCode == KeyEvent.KEYCODE_BACK && mLevel == 0) {
			DialogUtils.ConfirmExit(mContext);
			flg = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && mCuFragment instanceof IFragment){
			((IFragment)mCuFragment).complete();
			flg = true;
		}else{
			// Other keys, and back when the current fragment is not an IFragment, go to default
			// handling.
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}


}
