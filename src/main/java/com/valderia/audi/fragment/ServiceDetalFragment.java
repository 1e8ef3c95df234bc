/*
 * Shows one car's service reservation and lets the user cancel it. The reservation comes in the
 * arguments as a parcelable under "clsReserve". onCreateView reads it, binds the views and sets up
 * the title bar. init then starts AnsyRefresh, which fetches reservation and maintenance detail by
 * VIN into refreshResult, and setData copies that into the text views on the UI thread. The delete
 * button asks for confirmation, checks the network and runs AsyncDelService; when the server
 * returns 1, this fragment pops itself and reports RESULT_OK to its target fragment with the
 * target request code, so the caller can reload.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.dbclass.clsMaintenanceList;
import com.valderia.audi.dbclass.clsReserveDetail;
import com.valderia.audi.dbclass.getMaintenanceAndReserveDetaiResult;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.ReserveWSHelper;

import valderia.libs.util.DateUtils;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 预约服务详细
 *
 */
public class ServiceDetalFragment extends Fragment {

    /**
     * ServiceFragment uses this value as both the transaction tag and the back-stack name when it
     * adds this fragment.
     */
    public static final String TAG = "ServiceDetalFragment";
    private Context mContext;
    private View mBaseView;
    private NavActivity mNavActivity;
    private clsCarReserve oclsReserve;
    private TitleBarView mTitleBarView;
    private LoadingView mLoadingView;

    private Button btnDeteleService;
    private TextView txtPlateNO;
    private TextView txtReserveDate;
    private TextView txtMaintenanceDate;
    private TextView txtNextMDate;
    private TextView txtMileage;
    private TextView txtNextMileage;
    private RelativeLayout reLayout2;

    /**
     * Written by AnsyRefresh on the background thread and read by setData in onPostExecute, which
     * only runs after a fetch that did not throw.
     */
    private getMaintenanceAndReserveDetaiResult refreshResult;
    /**
     * Built once in init, shown by AsyncDelService.onPreExecute and dismissed in its
     * onPostExecute; it cannot be cancelled, so the user cannot act while a deletion is running.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured in onCreate, and the cast below means the hosting activity must
        // be a NavActivity or a ClassCastException is thrown.
        mContext = getActivity();
        mNavActivity = (NavActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key matches the one ServiceFragment puts in. init reads oclsReserve without a
            // null check, so these arguments are required.
            oclsReserve = arguments.getParcelable("clsReserve");
        }
        mBaseView = inflater.inflate(R.layout.f_service_detal, container, false);
        // findView must run first because setupTitleBar and init use the fields it assigns.
        findView();
        setupTitleBar();
        init();
        return mBaseView;
    }
    /**
     * 控件初始化
     */
    private void findView() {
        btnDeteleService = (Button) mBaseView.findViewById(R.id.button1);
        txtPlateNO = (TextView) mBaseView.findViewById(R.id.plateNO);
        txtReserveDate = (TextView) mBaseView.findViewById(R.id.textView2);
        txtMaintenanceDate = (TextView) mBaseView.findViewById(R.id.textView4);
        txtNextMDate = (TextView) mBaseView.findViewById(R.id.textView6);
        txtMileage = (TextView) mBaseView.findViewById(R.id.textView7);
        txtNextMileage = (TextView) mBaseView.findViewById(R.id.textView8);
        mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
        mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView);
        reLayout2 = (RelativeLayout) mBaseView.findViewById(R.id.reLayout2);
    }
    /**
     * ActionBar 设置
     */
    private void setupTitleBar() {
        // The same call is repeated in onHiddenChanged whenever this fragment is shown again.
        mNavActivity.setLevel(1, this);
        mTitleBarView.setBtnsVisibility(View.VISIBLE);
        mTitleBarView.setIsBack(true);
        mTitleBarView.setTitle(mContext.getString(R.string.title008));
        mTitleBarView.setIcon(R.drawable.g04);
        mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMethod.hideSoftInput(mContext);
                // Popping the back stack removes this fragment and reverses the transaction that
                // hid ServiceFragment, so the list shows again.
                getFragmentManager().popBackStack();
            }
        });
    }
    /**
     * 初始化
     */
    private void init() {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));
        txtPlateNO.setText(oclsReserve.getPlateNO());
        btnDeteleService.setOnClickListener(deleteClickListener);

        // Retrying from the loading view reruns the same fetch for the same VIN; the null check
        // keeps it from running without a reservation.
        mLoadingView.setOnRefClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oclsReserve != null) {
                    new AnsyRefresh(mContext, mLoadingView).execute(oclsReserve.getVIN());
                }
            }
        });
        // The arguments are width, height, top, bottom, left and right, in design units; for
        // example, the delete button gets 320 by 40 with a top margin of 5 and 75 on each side,
        // each passed through DisplayUtils.getScaledValue.
        setViewSize(txtPlateNO, 320, 35, 0, 0, 0, 0);
        setViewSize(btnDeteleService, 320, 40, 5, 0, 75, 75);
        setViewSize(mBaseView.findViewById(R.id.imageView1), 90, 30, 10, 0, 10, 0);

        // This is the first fetch. Its result reaches the screen only through onPostExecute
        // calling setData.
        new AnsyRefresh(mContext, mLoadingView).execute(oclsReserve.getVIN());
    }

    /**
     * Changes the view's existing RelativeLayout.LayoutParams in place, so the view must sit in a
     * RelativeLayout or the cast throws. Note that bottom comes before left in the parameter
     * order.
     */
    private void setViewSize(View view, int Width, int Height, int Top, int Bottom, int Left, int Right) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = DisplayUtils.getScaledValue(Width);
        layoutParams.height = DisplayUtils.getScaledValue(Height);
        layoutParams.topMargin = DisplayUtils.getScaledValue(Top);
        layoutParams.bottomMargin = DisplayUtils.getScaledValue(Bottom);
        layoutParams.rightMargin = DisplayUtils.getScaledValue(Right);
        layoutParams.leftMargin = DisplayUtils.getScaledValue(Left);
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
        if (!hidden) {
            mNavActivity.setLevel(1, this);
        }
    }
    /**
     * 初始界面上数据
     */
    private void setData() {

        // The two parts may each be null on their own: a missing reservation detail leaves the
        // reservation date text as it was, and a missing maintenance record hides the whole
        // maintenance block.
        clsMaintenanceList oclsMaintenanceList = refreshResult.oclsMaintenanceList;
        clsReserveDetail oclsReserveDetail = refreshResult.oclsReserveDetail;
        if (oclsReserveDetail != null) {
            // Each date is parsed with the server pattern "yyyy-MM-dd HH:mm:ss" and shown as
            // "dd-MM-yyyy", which drops the time of day.
            txtReserveDate.setText(DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", oclsReserveDetail.getReserveDate()));
        }
        if (oclsMaintenanceList != null) {
            reLayout2.setVisibility(View.VISIBLE);
            txtMaintenanceDate.setText(DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", oclsMaintenanceList.getMaintenanceDate()));
            // Mileage values are shown with "km" appended, for both the current and the next
            // service.
            txtMileage.setText(oclsMaintenanceList.getMileage() + "km");
            txtNextMDate.setText(DateUtils.FormatDateByString("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", oclsMaintenanceList.getNextMDate()));
            txtNextMileage.setText(oclsMaintenanceList.getNextMileage() + "km");
        } else {
            reLayout2.setVisibility(View.GONE);
        }

    }
    /**
     * 异步刷新
     *
     */
    private class AnsyRefresh extends AsyncLoadData<String> {

        public AnsyRefresh(Context context, LoadingView loadingView) {
            super(context, loadingView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // A result of 1 means the fetch returned; -1 means the server failed, in which case
            // onPostExecute skips setData and refreshResult keeps its earlier value.
            int result = -1;
            try {
                refreshResult = new ReserveWSHelper(mContext).getMaintenanceAndReserveDetail(params[0]);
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
            if (result == 1) {
                setData();
            }
        }

    }
    /**
     * 删除预约按钮点击，确认后异步删除
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is deleted until the positive button is pressed; the negative button has no
            // listener and only closes the dialog.
            final AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
            ad.setTitle(mContext.getString(R.string.str_service020));
            ad.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 3: 无网络
                    if (NetworkUtils.getNetWorkState(mContext) == 3) {
                        DialogUtils.showAlertDialog(mContext, R.string.no_netword, null);
                    } else {
                        // The car's VIN identifies which reservation the server cancels.
                        new AsyncDelService().execute(oclsReserve.getVIN());
                    }
                }
            });
            ad.setNegativeButton(mContext.getString(R.string.cancel), null);
            ad.show();
        }
    };
    /**
     * 异步删除预约服务
     *
     */
    @SuppressLint("NewApi")
    private class AsyncDelService extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result;
            try {
                // The server's status code is passed through unchanged; onPostExecute decides what
                // it means.
                result = new ReserveWSHelper(mContext).cancelReserveDetail(params[0]);
            } catch (NoServerException e) {
                ToastUtils.showNoServerException(mContext);
                return -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A result of -1 means a server error that was already reported by a toast, so nothing
            // more is shown. A result of 1 means the reservation was cancelled. Any other value
            // shows the str_service021 dialog and keeps this screen open.
            switch (result) {
                case -1:
                    break;
                case 1:
                    // After the pop, the target ServiceFragment receives its own request code with
                    // RESULT_OK, which matches its check in onActivityResult and makes it reload
                    // the list.
                    getFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    break;
                default:
                    DialogUtils.showAlertDialog(mContext, getString(R.string.str_service021), null);
                    break;
            }
        }
    }

}
