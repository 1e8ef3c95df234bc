package valderia.libs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import valderia.libs.R;

/**
 * Toasts that may be requested from any thread (callers run in AsyncTask.doInBackground); the
 * toast itself is always shown on the main thread.
 */
public class ToastUtils {

	public static void showNoServerException(Context context) {
		showToast(context, context.getString(R.string.no_server));
	}

	public static void showToast(Context context, final String msg) {
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
