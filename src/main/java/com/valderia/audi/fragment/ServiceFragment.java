/*
 * Lists the current user's cars with their service reservation state and sends each tap to the
 * next step. init reads the user id from UserKeeper and starts AnsyRefresh, which fetches the
 * reservations for that user and puts a new ServiceAdapter on the list. The same fetch runs again
 * on pull-to-refresh, on the loading view's retry, and whenever a child fragment returns RESULT_OK
 * with REQUEST_CODE. A touch listener turns horizontal swipes into showing or hiding a row's
 * delete action through the adapter's mCurDelShow. A tap opens ServiceDetalFragment for a reserved
 * car or a service-type picker that leads to ServiceDateFragment, and a footer button opens
 * AddMyCarFragment.
 */
package com.valderia.audi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.ServiceAdapter;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.ServiceItemView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ReserveWSHelper;

import java.util.List;

import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 预约服务
 *
 */
public class ServiceFragment extends Fragment {

    public static final String TAG = "ServiceFragment";
    private Context mContext;
    private View mBaseView;
    private View mAddCarView;
    private NavActivity mNavActivity;
    private TitleBarView mTitleBarView;
    private LoadingView mLoadingView;
    private clsCarReserve oclsReserve;

    private PullToRefreshListView mPTRListView;
    private Button btnAddCar;
    private ListView mListService;

    /**
     * Each child fragment (AddMyCarFragment, ServiceDetalFragment, ServiceDateFragment) gets this
     * value through setTargetFragment; onActivityResult reloads only when both this code and
     * RESULT_OK match.
     */
    public final int REQUEST_CODE = 20005;
    /**
     * Stays empty until init reads the stored user id. Every AnsyRefresh run passes this value as
     * the query parameter.
     */
    private String mUserId = "";
    /**
     * Holds the coordinates of the last ACTION_DOWN. ACTION_UP uses them to find the swiped row
     * and then resets them to -1.
     */
    private float myLastX = -1;
    private float myLastY = -1;
    /**
     * Set during ACTION_MOVE once the swipe threshold is passed and cleared on ACTION_UP, so one
     * gesture changes the delete state at most once.
     */
    private boolean isDelete = false;
    /**
     * This value is reset only on ACTION_DOWN, so it keeps its value after ACTION_UP until the
     * next touch starts.
     */
    private int mFilpType = 0;// 划动方向：0 无，1 向左，2 向右
    /**
     * Each successful refresh replaces this list completely, and a new adapter is built over it.
     */
    private List<clsCarReserve> mColReserve;
    private ServiceAdapter mServiceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mNavActivity = (NavActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBaseView = inflater.inflate(R.layout.f_service, container, false);
        // The footer is inflated without a parent; init attaches it to the list as a footer that
        // cannot be selected.
        mAddCarView = inflater.inflate(R.layout.view_service_addcar, null, false);
        findView();
        setupTitleBar();
        init();

        return mBaseView;
    }
    /**
     * 控件初始化
     */
    private void findView() {
        mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
        mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);
        mPTRListView = (PullToRefreshListView) mBaseView.findViewById(R.id.listView1);
        // The add-car button lives in the footer view, not in mBaseView, so it is looked up there.
        btnAddCar = (Button) mAddCarView.findViewById(R.id.button1);
    }
    /**
     * ActionBar设置
     */
    private void setupTitleBar() {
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
        mUserId = UserKeeper.getUserID(mContext);
        mLoadingView.setOnRefClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnsyRefresh(mContext, mLoadingView).execute(mUserId);
            }
        });

        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new AnsyRefresh(mContext, mLoadingView).execute(mUserId);
            }
        });

        mListService = mPTRListView.getRefreshableView();
        // The footer is added before AnsyRefresh first calls setAdapter. Passing false for
        // isSelectable means taps on the footer do not reach itemClickListener.
        mListService.addFooterView(mAddCarView, null, false);
        btnAddCar.setOnClickListener(addCarClickListener);
        mListService.setOnItemClickListener(itemClickListener);
        mListService.setOnTouchListener(mListServiceTouchListener);

        new AnsyRefresh(mContext, mLoadingView).execute(mUserId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleBarView.destoryView();
        // Only the rows currently attached to the list are visited, so item views that are not on
        // screen are not destroyed here.
        for (int i = 0; i < mListService.getChildCount(); i++) {
            if (mListService.getChildAt(i) instanceof ServiceItemView) {
                ServiceItemView layout = (ServiceItemView) mListService.getChildAt(i);
                layout.DestroyView();// 手动销毁子项
            }
        }
        // 1.列表取消适配器
        mListService.setAdapter(null);
        // 2.适配器销毁自身
        if (mServiceAdapter != null) {
            mServiceAdapter.destroyCache();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mNavActivity.setLevel(1, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mLoadingView.setTag(null);// 刷新时显示loadingview
            new AnsyRefresh(mContext, mLoadingView).execute(mUserId);
        }
    }
    /**
     * 异步刷新
     */
    private class AnsyRefresh extends AsyncLoadData<String> {

        public AnsyRefresh(Context context, LoadingView loadingView) {
            super(context, loadingView);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = -1;
            try {
                // The request is keyed by the user id passed to execute.
                mColReserve = new ReserveWSHelper(mContext).getCarReservebyUser(params[0]);
                result = 1;
            } catch (NoServerException ex) {
                result = -1;
                ToastUtils.showNoServerException(mContext);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The first completed load marks the tag as "NoShow", and onActivityResult clears it
            // again before a reload.
            if (mLoadingView.getTag() == null) {
                mLoadingView.setTag("NoShow");
            }

            // This ends the pull-to-refresh spinner whether the fetch succeeded or failed.
            if (mPTRListView.isRefreshing()) {
                mPTRListView.onRefreshComplete();
            }

            if (result == 1) {
                // A new adapter is built on every success, so any delete action shown by the old
                // adapter is dropped along with it.
                mServiceAdapter = new ServiceAdapter(mContext, mColReserve);
                mListService.setAdapter(mServiceAdapter);
            }

        }

    }
    /**
     * listView的touch监听，判断是否是划动操作
     */
    private View.OnTouchListener mListServiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFilpType = 0;
                    myLastX = ev.getX(0);
                    myLastY = ev.getY(0);
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The last pointer is measured against the down point, and a positive toLeft
                    // means the finger moved left. For example, a touch down at x 200 that moves
                    // to 120 gives 80, which is over 50, so with less than 30 px of vertical drift
                    // it counts as a left swipe (1); a move to 260 gives -60, a right swipe (2).
                    float toLeft = myLastX - ev.getX(ev.getPointerCount() - 1);
                    float ydelta = Math.abs(ev.getY(ev.getPointerCount() - 1) - myLastY);
                    if (Math.abs(toLeft) > 50 && ydelta < 30) {
                        isDelete = true;
                        mFilpType = toLeft > 0 ? 1 : 2;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (isDelete && mServiceAdapter != null) {
                        // The row is looked up from the down point, and one is subtracted to match
                        // the offset in itemClickListener. A point on no row gives
                        // INVALID_POSITION (-1), which becomes -2 here.
                        int position = mListService.pointToPosition((int) myLastX, (int) myLastY) - 1;
                        Log.e("", "Filp" + (mFilpType == 1 ? " left   " : " right   ") + position);
                        // A left swipe moves the delete action to the swiped row. A right swipe
                        // clears it only when the swiped row is the one currently showing it.
                        if (mFilpType == 2 && (mServiceAdapter.mCurDelShow == position)) {
                            mServiceAdapter.mCurDelShow = -1;
                        } else if (mFilpType == 1) {
                            mServiceAdapter.mCurDelShow = position;
                        }
                        mServiceAdapter.notifyDataSetChanged();
                    }
                    isDelete = false;
                    myLastX = -1;
                    myLastY = -1;
                    break;
            }
            // Once a swipe is detected the listener consumes the event, so the list does not also
            // scroll or handle it.
            return mFilpType == 0 ? false : true;
        }
    };

    /**
     * 没有绑定车辆添加车辆按钮点击
     */
    private View.OnClickListener addCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fManager = getFragmentManager();
            FragmentTransaction ft = fManager.beginTransaction();
            FragmentAnimUtils.setLayerAnim(ft);
            AddMyCarFragment addCarFragment = new AddMyCarFragment();
            // Setting the target lets the add-car screen report RESULT_OK back to this fragment
            // and trigger a reload.
            addCarFragment.setTargetFragment(ServiceFragment.this, REQUEST_CODE);
            ft.add(R.id.fragmentLayout, addCarFragment, "AddMyCarFragment");
            ft.hide(ServiceFragment.this);
            ft.addToBackStack("AddMyCarFragment");
            ft.commit();
        }
    };
    /**
     * 预约服务点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The same offset of one is used by the swipe handling, so both refer to the same
            // adapter index.
            position = position - 1;
            // While a delete action is showing, a tap only hides it and does not navigate.
            if (mServiceAdapter.mCurDelShow != -1) {
                mServiceAdapter.mCurDelShow = -1;
                mServiceAdapter.notifyDataSetChanged();
            } else {
                // The reservation is stored in a field because selectListener reads it later,
                // after the picker dialog returns.
                oclsReserve = mServiceAdapter.getItem(position);
                if (oclsReserve != null) {
                    // "1" marks a car that already has a reservation and opens its detail; any
                    // other value opens the service-type picker to create one.
                    if (oclsReserve.getIsReserve().equals("1")) {
                        FragmentManager fManager = getFragmentManager();
                        FragmentTransaction ft = fManager.beginTransaction();
                        FragmentAnimUtils.setLayerAnim(ft);
                        ServiceDetalFragment serviceDetalFragment = new ServiceDetalFragment();
                        serviceDetalFragment.setTargetFragment(ServiceFragment.this, REQUEST_CODE);
                        Bundle oArguments = new Bundle();
                        // The key "clsReserve" is the one ServiceDetalFragment reads in
                        // onCreateView.
                        oArguments.putParcelable("clsReserve", oclsReserve);
                        serviceDetalFragment.setArguments(oArguments);
                        ft.add(R.id.fragmentLayout, serviceDetalFragment, ServiceDetalFragment.TAG);
                        ft.hide(ServiceFragment.this);
                        ft.addToBackStack(ServiceDetalFragment.TAG);
                        ft.commit();
                    } else {
                        SelServiceFragment selService = new SelServiceFragment();
                        selService.setOnSelectListener(selectListener);
                        selService.show(getFragmentManager(), "");
                    }
                }
            }
        }

    };
    /**
     * 选择预约服务类型后进入日期选择
     */
    private SelServiceFragment.onSelectListener selectListener = new SelServiceFragment.onSelectListener() {
        @Override
        public void onSelected(String select) {

            if (oclsReserve != null) {
                FragmentManager fManager = getFragmentManager();
                FragmentTransaction ft = fManager.beginTransaction();
                FragmentAnimUtils.setLayerAnim(ft);
                ServiceDateFragment serviceDateFragment = new ServiceDateFragment();
                serviceDateFragment.setTargetFragment(ServiceFragment.this, REQUEST_CODE);
                Bundle oArguments = new Bundle();
                // ServiceDateFragment receives the VIN of the tapped car and the service type
                // chosen in the picker.
                oArguments.putString("VIN", oclsReserve.getVIN());
                oArguments.putString("MaintenanceType", select);
                serviceDateFragment.setArguments(oArguments);
                ft.add(R.id.fragmentLayout, serviceDateFragment, "ServiceDateFragment");
                ft.hide(ServiceFragment.this);
                ft.addToBackStack("ServiceDateFragment");
                ft.commit();
            }
        }
    };
}
