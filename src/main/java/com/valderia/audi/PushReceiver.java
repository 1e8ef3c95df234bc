package com.valderia.audi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.valderia.audi.util.SystemMethod;

/**
 * Stores the registration id handed over by the push service under the name LoadingActivity and
 * UserWSHelper read it from.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strRegId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
		SystemMethod.setSharedPreferences(context, JPushInterface.EXTRA_REGISTRATION_ID, strRegId);
	}
}
