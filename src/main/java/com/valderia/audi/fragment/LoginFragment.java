/*
 * Shows the full-page login screen inside NavActivity, with account and password fields and
 * forgot-password, login and register buttons. onCreate takes the host activity both as the
 * context and as NavActivity; onCreateView inflates the layout, binds the widgets, sets up the
 * title bar and then runs init. A successful AsyncLogin shows a confirmation alert, then pops this
 * page and delivers RESULT_OK with extra "data" = "1" to the target fragment's onActivityResult.
 * Register adds RegisterFragment on top and hides this page through a back-stack transaction.
 * onHiddenChanged reports level 1 to NavActivity again when this page reappears. Forgot password
 * follows the same prompt-and-task flow as the login dialog.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.UserWSHelper;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 说明: 登录页面
 */
public class LoginFragment extends Fragment {
    public static final String TAG = "LoginFragment";

    private Context mContext;
    /**
     * This is the same object as mContext, cast in onCreate; a host that is not a NavActivity
     * makes that cast throw ClassCastException.
     */
    private NavActivity mNavActivity;

    private EditText edtAccount, edtPassword;
    private Button btnForgotPassword, btnLogin, btnRegister;

    String strName;
    String strPwd;

    private ProgressDialog progressDialog;

    private TitleBarView mTitleBarView;

    private View mBaseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mNavActivity = (NavActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.f_login, container, false);

        // findView must come first, because setupTitleBar and init both use the views it binds.
        findView();
        setupTitleBar();
        init();

        return mBaseView;
    }

    private void init() {
        edtAccount.setText("");
        edtPassword.setText("");

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));

        btnForgotPassword.setOnClickListener(forgotPasswordClickListener);
        btnLogin.setOnClickListener(loginClickListener);
        btnRegister.setOnClickListener(registerClickListener);
    }

    private void setupTitleBar() {
        // Reports level 1 and this fragment to NavActivity; onHiddenChanged repeats this call
        // whenever the page becomes visible again.
        mNavActivity.setLevel(1, this);
        mTitleBarView.setIsBack(true);
        mTitleBarView.setBtnsVisibility(View.VISIBLE);
        mTitleBarView.setIcon(R.drawable.g04);
        mTitleBarView.setTitle(getResources().getString(
                R.string.title003));
        mTitleBarView
                .setBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before popping, so it does not stay open over the
                        // previous page.
                        SystemMethod.hideSoftInput(mContext);
                        getFragmentManager().popBackStack();
                    }
                });
    }

    private void findView() {
        edtAccount = (EditText) mBaseView.findViewById(R.id.edtAccount);
        edtPassword = (EditText) mBaseView.findViewById(R.id.edtPassword);
        btnForgotPassword = (Button) mBaseView.findViewById(R.id.btnForgotPassword);
        btnLogin = (Button) mBaseView.findViewById(R.id.btnLogin);
        btnRegister = (Button) mBaseView.findViewById(R.id.btnRegister);
        mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title bar is released together with the view; onCreateView rebuilds both and calls
        // setupTitleBar again.
        mTitleBarView.destoryView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the page becomes visible, for example after RegisterFragment is
        // popped off the back stack.
        if (!hidden) {
            mNavActivity.setLevel(1, this);
        }
    }

    private View.OnClickListener forgotPasswordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetworkUtils.getNetWorkState(mContext) == 3) {
                DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
            } else {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle(mContext.getString(R.string.forgetPsssWord));
                final EditText editUserID = new EditText(mContext);
                ad.setView(editUserID);
                ad.setPositiveButton(mContext.getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strUserId = editUserID.getText().toString();

                                // The network is checked again on confirm, because its state can
                                // change while the prompt is open.
                                if (NetworkUtils.getNetWorkState(mContext) == 3) {
                                    DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
                                } else {
                                    // Only an exactly empty ID is rejected; whitespace-only input
                                    // is sent to the server.
                                    if (strUserId.equals("")) {
                                        DialogUtils.showAlertDialog(
                                                mContext,
                                                getString(R.string.no_null0012), null);
                                    } else {
                                        new AsyncForgetPassword().execute(strUserId);
                                    }
                                }
                            }
                        });
                ad.setNegativeButton(mContext.getString(R.string.cancel), null);

                ad.show();// 显示对话框
            }
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.getNetWorkState(mContext) == 3) {
                DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
            } else {
                strName = edtAccount.getText().toString();
                // TextUtils.isEmpty rejects only empty text, so unlike the dialog version a name
                // of "   " passes this check.
                if (TextUtils.isEmpty(strName)) {
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.str_login001), null);
                } else {
                    strPwd = edtPassword.getText().toString();
                    if (TextUtils.isEmpty(strPwd)) {
                        DialogUtils.showAlertDialog(mContext,
                                getString(R.string.str_login003), null);
                    } else {
                        // The password goes first and the account second; doInBackground passes
                        // them to login in that order.
                        new AsyncLogin().execute(strPwd, strName);
                    }
                }
            }
        }
    };

    private View.OnClickListener registerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetworkUtils.getNetWorkState(mContext) == 3) {
                DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
            } else {
                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                // The animations are set before the add and hide operations, so they apply to
                // both.
                FragmentAnimUtils.setLayerAnim(ft);
                RegisterFragment fragment = new RegisterFragment();
                // Using add rather than replace keeps this page's view and state; together with
                // hide and addToBackStack, popping shows this page again and triggers
                // onHiddenChanged(false).
                ft.add(R.id.fragmentLayout, fragment, "RegisterFragment");
                ft.hide(LoginFragment.this);
                ft.addToBackStack("");
                ft.commit();
            }
        }
    };

    @SuppressLint("NewApi")
    private class AsyncLogin extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int iResultId = 0;
            try {
                // The first two arguments are the password and the account from execute; the last
                // two are empty strings.
                iResultId = new UserWSHelper(mContext).login(params[0], params[1], "", "");
            } catch (NoServerException e) {
                ToastUtils.showNoServerException(mContext);
                // A server failure becomes -1, which onPostExecute shows as the str_login005
                // alert; a toast is also shown.
                return -1;
            }
            return iResultId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only -1, 1 and 2 show anything; any other code, 0 included, just closes the progress
            // dialog.
            switch (result) {
                case -1:
                    DialogUtils.showAlertDialog(mContext, getString(R.string.str_login005),
                            null);
                    break;
                case 1:
                    // On success nothing happens until the user confirms this alert; the page
                    // leaves and the result is delivered only then.
                    new AlertDialog.Builder(mContext)
                            .setMessage(getString(R.string.str_login006))
                            .setPositiveButton(mContext.getString(R.string.sure),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();

                                            // This page is popped first, and then the result goes
                                            // to whichever fragment and request code were set
                                            // through setTargetFragment when the page was opened.
                                            getFragmentManager().popBackStack();

                                            Intent intent = new Intent();
                                            // The extra "data" = "1" travels with RESULT_OK as the
                                            // success payload the target receives.
                                            intent.putExtra("data", "1");
                                            getTargetFragment().onActivityResult(
                                                    getTargetRequestCode(),
                                                    Activity.RESULT_OK, intent);

                                        }
                                    }).show();
                    break;
                case 2:
                    DialogUtils.showAlertDialog(mContext, getString(R.string.str_login034),
                            null);
                    break;
                default:
                    break;
            }
        }

    }

    private class AsyncForgetPassword extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int iResultId = 0;
            try {
                // If NoServerException is thrown, iResultId stays 0, and onPostExecute shows the
                // default message for it.
                iResultId = new UserWSHelper(mContext).forgetPassword(params[0]);
            } catch (NoServerException e) {
                e.printStackTrace();
            }
            return iResultId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Codes 1, 2 and 3 each show their own message; every other code, including 0, shows
            // no_null0016.
            switch (result) {
                case 1:
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.no_null0013), null);
                    break;
                case 2:
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.no_null0014), null);
                    break;
                case 3:
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.no_null0019), null);
                    break;

                default:
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.no_null0016), null);
                    break;
            }
        }

    }
}
