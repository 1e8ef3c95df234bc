/*
 * Lists a user's car reservations, one ServiceItemView per row, and handles deleting them. getView
 * reuses a recycled row only when it shows the same plate number, gives each newly built row a
 * DeleteClickListener bound to its reservation, and shows the delete button only on the row at
 * mCurDelShow. A delete click asks for confirmation, checks the reservation flag and network
 * state, then runs AsyncDelete with the stored user ID; the shared progress dialog is shown while
 * the web-service call runs, and the returned code decides whether the row is removed or a message
 * dialog appears.
 */
package com.valderia.audi.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.ServiceItemView;
import com.valderia.audi.webservice.ReserveWSHelper;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class ServiceAdapter extends BasicAdapter
{
	public static String TAG = "ServiceAdapter";

	private Context mContext;
	private List<clsCarReserve> mocolReserve;

	private String mPhotoPath;
	private String mPhotoUrl;
	/**
	 * Read once in the constructor, so every delete sends the user ID that was current when the
	 * adapter was built.
	 */
	private String mUserID;

	/**
	 * Position of the row whose delete button is visible; -1 means none. It is reset to -1 after a
	 * successful delete, because removing a row shifts the positions after it.
	 */
	public int mCurDelShow = -1;

	/**
	 * One non-cancelable dialog shared by all delete tasks, created up front so onPreExecute and
	 * onPostExecute show and dismiss the same instance.
	 */
	private ProgressDialog progressDialog;

	public ServiceAdapter(Context context, List<clsCarReserve> pcolReserve)
	{
		this.mContext = context;
		this.mocolReserve = pcolReserve;

		mPhotoPath = FileUtils.getFileRootDir(mContext) + "Vehicle/";
		mPhotoUrl = "http://files.example/Vehicle/";
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(mContext.getString(R.string.loading));
		mUserID = UserKeeper.getUserID(mContext);

	}

	@Override
	public int getCount()
	{
		return mocolReserve != null ? mocolReserve.size() : 0;
	}

	@Override
	public clsCarReserve getItem(int position)
	{
		return mocolReserve.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View holder;
		clsCarReserve oItem = mocolReserve.get(position);
		if (convertView != null)
		{
			ServiceItemView oServiceItemView = (ServiceItemView) convertView;

			clsCarReserve oclsData = oServiceItemView.getclsCarReserve();
			// Recycled rows are matched on plate number; a different plate means the old row is
			// destroyed and a new one built with a fresh delete listener.
			if (!oItem.getPlateNO().equals(oclsData.getPlateNO()))
			{
				oServiceItemView.DestroyView();

				holder = new ServiceItemView(mContext);
				((ServiceItemView) holder).setData(oItem, imageCache,
						mPhotoPath, mPhotoUrl, new DeleteClickListener(oItem));
			}
			else
			{
				oServiceItemView.ReloadView();
				holder = oServiceItemView;
			}
		}
		else
		{
			holder = new ServiceItemView(mContext);
			((ServiceItemView) holder).setData(oItem, imageCache, mPhotoPath,
					mPhotoUrl, new DeleteClickListener(oItem));
		}

		((ServiceItemView) holder).showDelBtn(position == mCurDelShow);

		return holder;

	}

	public class DeleteClickListener implements View.OnClickListener
	{
		private clsCarReserve oclsReserve;

		public DeleteClickListener(clsCarReserve pclsReserve)
		{
			this.oclsReserve = pclsReserve;
		}

		@Override
		public void onClick(View v)
		{
			// Only the positive button leads to deleteclsReserveDetail; the negative button has a
			// null listener, so it just closes the dialog.
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setTitle(mContext.getString(R.string.str_service030));
			ad.setPositiveButton(mContext.getString(R.string.sure),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							deleteclsReserveDetail();
						}
					});
			ad.setNegativeButton(mContext.getString(R.string.cancel), null);
			ad.show();
		}

		private void deleteclsReserveDetail()
		{
			// Reservations whose flag is "1" are skipped with no dialog and no request.
			if (!oclsReserve.getIsReserve().equals("1"))
			{
				// network state 3: no connection available
				if (NetworkUtils.getNetWorkState(mContext) == 3)
				{
					DialogUtils.showAlertDialog(mContext,
							R.string.no_netword, null);
				}
				else
				{
					// The task holds the reservation it may remove, and the user ID reaches
					// doInBackground as params[0].
					new AsyncDelete(oclsReserve).execute(mUserID);
				}
			}
		}

		@SuppressLint("NewApi")
		private class AsyncDelete extends AsyncTask<String, Integer, Integer>
		{
			private clsCarReserve mclsReserve;

			public AsyncDelete(clsCarReserve reserve)
			{
				mclsReserve = reserve;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				progressDialog.show();

			}

			@Override
			protected Integer doInBackground(String... params)
			{
				int result = -1;
				try
				{
					// Sends the reservation's VIN with the user ID; the returned code passes
					// unchanged to onPostExecute.
					result = new ReserveWSHelper(mContext)
							.DeleteCarReservebyUser(mclsReserve.getVIN(),
									params[0]);
				}
				catch (NoServerException e)
				{
					ToastUtils.showNoServerException(mContext);
					// A server failure becomes -1, which falls to the default branch below and
					// shows the del_car_result4 message.
					return -1;

				}

				return result;
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				super.onPostExecute(result);
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}

				// Only code 1 changes the data; codes 3 and 5 each have their own message, and
				// every other code, including -1, shows del_car_result4.
				switch (result)
				{
				case 1:
					mCurDelShow = -1;
					// Removes by object equality from the list this adapter shows, then
					// notifyDataSetChanged redraws it; deleting one of three reservations leaves
					// getCount at 2.
					mocolReserve.remove(mclsReserve);
					notifyDataSetChanged();	
					break;
				case 3:
					DialogUtils.showAlertDialog(mContext,
							R.string.del_car_result3, null);
					break;
				case 5:
					DialogUtils.showAlertDialog(mContext,
							R.string.del_car_result5, null);
					break;
				default:
					DialogUtils.showAlertDialog(mContext,
							R.string.del_car_result4, null);
					break;
				}
			}
		}

	}

}
