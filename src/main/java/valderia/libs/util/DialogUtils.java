package valderia.libs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import valderia.libs.R;

/**
 * Message and question dialogs with the library's sure/cancel buttons.
 */
public class DialogUtils {

	/**
	 * Called when the only button of an alert is pressed.
	 */
	public interface AlertCallback {
		void sure();
	}

	public static void showAlertDialog(Context context, int msgResId, AlertCallback callback) {
		showAlertDialog(context, context.getString(msgResId), callback);
	}

	/**
	 * One "sure" button. With a callback the dialog cannot be cancelled, so the callback always
	 * runs when it closes.
	 */
	public static void showAlertDialog(Context context, String msg, final AlertCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(callback == null);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.sure();
			}
		});
		builder.show();
	}

	public static void showAskDialog(Context context, int msgResId,
			DialogInterface.OnClickListener onSure, DialogInterface.OnClickListener onCancel) {
		showAskDialog(context, context.getString(msgResId), onSure, onCancel);
	}

	/**
	 * Buttons "sure" and "cancel"; a null listener just closes the dialog.
	 */
	public static void showAskDialog(Context context, String msg,
			DialogInterface.OnClickListener onSure, DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.sure, onSure);
		builder.setNegativeButton(R.string.cancel, onCancel);
		builder.show();
	}

	/**
	 * Asks whether to leave; "sure" finishes the activity the context belongs to.
	 */
	public static void ConfirmExit(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.exit_title);
		builder.setMessage(R.string.exit_ask);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof Activity)
					((Activity) context).finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
