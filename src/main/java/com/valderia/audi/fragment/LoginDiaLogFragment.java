/*
 * Shows a small centered login dialog with account and password fields, a forgot-password button
 * and a close icon. onCreateView inflates the layout, findView binds the widgets, and init clears
 * the fields, builds one shared ProgressDialog and attaches the click listeners; onStart then
 * sizes the window. The login listener checks the network state and non-blank input before it
 * starts AsyncLogin. On code 1 that task either shows a confirmation alert or dismisses the dialog
 * and calls the registered onSuccessListener. The forgot-password listener asks for a user ID in a
 * nested AlertDialog and runs AsyncForgetPassword, which maps the returned code to one of four
 * messages; both tasks share the progress dialog and mContext.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valderia.audi.R;
import com.valderia.audi.webservice.UserWSHelper;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * 说明: 登录弹窗页面
 */
@SuppressLint("ValidFragment")
public class LoginDiaLogFragment extends DialogFragment {
    private Context mContext;
    private Button btnForgotPassword;
    private Button btnLogin;
    private EditText edtAccount;
    private EditText edtPassword;
    private ImageView mImgClose;

    /**
     * Hold the last text the login listener read from the two fields; they are set only after the
     * network check passes.
     */
    String strName;
    String strPwd;

    private View show_view;
    private ProgressDialog progressDialog;

    /**
     * When this is null, a successful login shows a confirmation alert instead of calling back; it
     * is set only through setOnSelectListener.
     */
    private onSuccessListener mSuccessListener;

    /**
     * Fragments must keep a no-argument constructor so Android can recreate them; in that case
     * onCreate takes mContext from the attached activity.
     */
    public LoginDiaLogFragment() {
    }

    /**
     * The context is kept from this constructor and used for every alert, system service lookup
     * and web call; it is read from the attached activity only when the system rebuilds the dialog.
     */
    public LoginDiaLogFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mContext = getActivity();
        }
    }

    /**
     * Called once per successful login, after the dialog has been dismissed.
     */
    public interface onSuccessListener {
        void onSuccess();
    }

    /**
     * Replaces any earlier listener; passing null brings back the confirmation-alert behaviour on
     * success.
     */
    public void setOnSelectListener(onSuccessListener listener) {
        mSuccessListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before the
        // inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The background is fully transparent, so only the inflated layout itself is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The view is inflated with no parent, so the root's own layout size is not applied;
        // onStart sets the window size explicitly instead.
        show_view = inflater.inflate(R.layout.f_login_dialog, null);
        // findView must run before init, because init uses the widgets it binds.
        findView();
        init();

        return show_view;
    }

    private void findView() {
        edtAccount = (EditText) show_view.findViewById(R.id.edtAccount);
        edtPassword = (EditText) show_view.findViewById(R.id.edtPassword);
        btnLogin = (Button) show_view.findViewById(R.id.btnLogin);
        btnForgotPassword = (Button) show_view.findViewById(R.id.btnForgotPassword);
        mImgClose = (ImageView) show_view.findViewById(R.id.imageView1);
    }

    private void init() {
        // The fields are emptied each time the view is created, so a recreated dialog never shows
        // old input.
        edtAccount.setText("");
        edtPassword.setText("");

        // One non-cancelable progress dialog is shared by both async tasks, so the user cannot
        // dismiss it while a request is running.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));

        btnLogin.setOnClickListener(loginClickListener);
        btnForgotPassword.setOnClickListener(forgotPasswordClickListener);
        mImgClose.setOnClickListener(closeClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // The 320 by 280 dp size is converted to pixels for this screen; for example, 320 dp
            // is 640 px at a density of 2.
            int dialogWidth = DisplayUtils.dip2px(mContext, 320.0F);
            int dialogHeight = DisplayUtils.dip2px(mContext, 280.0F);

            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
            getDialog().getWindow().setGravity(Gravity.CENTER);

            // Lets the back key close the dialog the same way the close icon does.
            getDialog().setCancelable(true);
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A network state of 3 stops the login here, before either field is read.
            if (NetworkUtils.getNetWorkState(mContext) == 3) {
                DialogUtils.showAlertDialog(mContext, R.string.no_netword, null);
            } else {
                strName = edtAccount.getText().toString();
                // The trim check rejects whitespace-only input: "   " shows str_login001, while a
                // name such as " bob " is accepted and sent untrimmed.
                if (strName != null && !strName.trim().equals("")) {
                    strPwd = edtPassword.getText().toString();
                    if (strPwd != null && !strPwd.trim().equals("")) {
                        // Hides the keyboard before the progress dialog appears over the form.
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btnLogin.getWindowToken(), 0);
                        // The password is passed first and the account second, and doInBackground
                        // forwards them to login in that same order.
                        new AsyncLogin().execute(strPwd, strName);
                    } else {
                        DialogUtils.showAlertDialog(mContext,
                                getString(R.string.str_login003), null);
                    }
                } else {
                    DialogUtils.showAlertDialog(mContext,
                            getString(R.string.str_login001), null);
                }
            }
        }
    };

    private View.OnClickListener forgotPasswordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetworkUtils.getNetWorkState(mContext) == 3) {
                // The same network check as login is made, but it shows the no_netword_update
                // message.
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

                                // The network is checked again when the user confirms, because it
                                // can change while the prompt is open.
                                if (NetworkUtils.getNetWorkState(mContext) == 3) {
                                    DialogUtils.showAlertDialog(mContext, R.string.no_netword_update, null);
                                } else {
                                    // Only an exactly empty ID is rejected here; unlike the login
                                    // fields, whitespace-only input is sent.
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

                ad.show();
            }
        }
    };

    /**
     * Shows the progress dialog on the UI thread, calls the web service in the background, and
     * then handles the code back on the UI thread.
     */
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
                return -1;
            }
            return iResultId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Only -1, 1 and 2 produce a message or an action; any other code, 0 included, just
            // closes the progress dialog.
            switch (result) {
                case -1:
                    DialogUtils.showAlertDialog(mContext, getString(R.string.str_login005),
                            null);
                    break;
                case 1:
                    // Without a listener, the login dialog stays open until the user confirms the
                    // success alert; with a listener, it closes at once.
                    if (mSuccessListener == null) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(getString(R.string.str_login006))
                                .setPositiveButton(mContext.getString(R.string.sure),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dismiss();
                                            }
                                        }).show();
                    } else {
                        // The dialog is dismissed before onSuccess runs, so the callback sees the
                        // login dialog already closing.
                        dismiss();
                        mSuccessListener.onSuccess();
                    }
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

    private class AsyncForgetPassword extends
            AsyncTask<String, Integer, Integer> {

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
            // Codes 1, 2 and 3 each have their own message; every other code, including the 0 left
            // by a server failure, shows no_null0016.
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
