/*
 * Shows one event as a vertically scrolling page: title, start and end time, venue, description
 * and a photo, plus share and join buttons. setView fills the fields and attaches the listeners,
 * and DestoryView blanks the page again. A status string records whether the page is blank or
 * filled, so the owning scroll view knows when to fill it. Joining checks the network and the
 * login, then runs the web-service call on an AsyncTask and reports the result in a dialog.
 */
package com.valderia.audi.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsEvents;
import com.valderia.audi.fragment.LoginDiaLogFragment;
import com.valderia.audi.fragment.SelShareFragment;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.webservice.EventWSHelper;

import valderia.libs.util.DateUtils;
import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;
import valderia.libs.view.ValderiaImageView;

public class EventInfoView extends ScrollView implements IPageView {

	private Context mContext;

	private TextView txtEventTitle;
	private TextView txtEventStartTime;
	private TextView txtEventEndTime;
	private TextView txtEventVenue;
	private TextView txtDetail;
	private ValderiaImageView imgPhoto;

	private ImageView imgShare;
	private ImageView imgJoin;

	private clsEvents mClsEvents;

	private ProgressDialog progressDialog;

	/**
	 * Page state read by the scroll view: "1" when blank (initially or after DestoryView), "2"
	 * while setView runs, and "3" once it has finished.
	 */
	private String mViewStatus = "1";

	private ImageCache mImageCache;

	private String mPhotoPath;
	private String mPhotoUrl;

	private String mUserID;

	public EventInfoView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_event_info, this);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setVerticalFadingEdgeEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setFadingEdgeLength(0);
		findViews();
	}

	/**
	 * findViews
	 */
	private void findViews() {
		txtEventTitle = (TextView) findViewById(R.id.txtEventTitle);
		txtEventStartTime = (TextView) findViewById(R.id.txtEventStartTime);
		txtEventEndTime = (TextView) findViewById(R.id.txtEventEndTime);
		txtEventVenue = (TextView) findViewById(R.id.txtEventVenue);
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);

		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgJoin = (ImageView) findViewById(R.id.imgJoin);
	}

	/**
	 * @param pClsEvents
	 *            Activity information data
	 * @param pImageCache
	 *            ImageCache
	 * @param pPhotoPath
	 *            photo path
	 * @param pPhotoUrl
	 *            photo download Url
	 */
	@SuppressLint("SimpleDateFormat")
	public void setView(clsEvents pClsEvents, ImageCache pImageCache,
			String pPhotoPath, String pPhotoUrl) {

		// The dialog is built here rather than in the constructor. The join task shows and cancels
		// it, so it depends on setView having run first; the join listener is attached in the same
		// call.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(mContext.getString(R.string.loading));

		mViewStatus = "2";
		this.mClsEvents = pClsEvents;
		this.mPhotoPath = pPhotoPath;
		this.mPhotoUrl = pPhotoUrl;
		this.mImageCache = pImageCache;

		// With a null event the text fields keep their previous content, but the listeners are
		// still attached and the status still ends as "3".
		if (mClsEvents != null) {
			// The join button is shown only for events whose status is not "0", and hidden for
			// those. This is the only place its visibility is set.
			if (!mClsEvents.getStatus().equals("0")) {
				imgJoin.setVisibility(View.VISIBLE);
			} else {
				imgJoin.setVisibility(View.GONE);
			}
			txtEventTitle.setText(mClsEvents.getTitle());
			txtEventTitle.getPaint().setFakeBoldText(true);

			// Times arrive as yyyy-MM-dd HH:mm:ss and are shown day first as dd/MM/yyyy HH:mm,
			// without seconds.
			String strStartTime = DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm",
					mClsEvents.getStartTime());
			txtEventStartTime.setText(strStartTime);
			txtEventStartTime.getPaint().setFakeBoldText(true);

			String strEndTime = DateUtils.FormatDateByString(
					"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm",
					mClsEvents.getEndTime());
			// The leading dash makes the end time read as the second half of a range after the
			// start time.
			txtEventEndTime.setText("-" + strEndTime);
			txtEventEndTime.getPaint().setFakeBoldText(true);

			txtEventVenue.setText(mClsEvents.getVenue());
			txtEventVenue.getPaint().setFakeBoldText(true);

			txtDetail.setText(mClsEvents.getDescription());

			// The photo load is skipped while the image view reports status "3". Otherwise it
			// loads asynchronously at a scaled width of 300 and height 0, from the local path or
			// the download URL through the shared cache.
			if (!imgPhoto.getStatus().equals("3")) {
				String strPhoto = mClsEvents.getPhoto();
				int width = DisplayUtils.getScaledValue(300);
				imgPhoto.setAsyn(true);
				imgPhoto.setImageViewSize(width, 0);
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null,
						mImageCache);
			}
		}

		imgShare.setOnClickListener(shareOnClickListener);
		imgJoin.setOnClickListener(joinOnClickListener);

		mViewStatus = "3";
	}

	/**
	 * get View status
	 * 
	 * @return
	 */
	public String getViewStatus() {
		return mViewStatus;
	}

	@Override
	public void DestoryView() {
		// Resetting to "1" lets loadData fill this page again the next time it maps to a valid
		// list index.
		mViewStatus = "1";

		imgPhoto.DestoryImageView();
		txtEventTitle.setText("");
		txtEventStartTime.setText("");
		txtEventEndTime.setText("");
		txtEventVenue.setText("");
		txtDetail.setText("");
	}

	/**
	 * share listener enable
	 */
	View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A photo name whose file is not found in mPhotoPath is cleared, so sharing goes ahead
			// with the title only. For example, "a.jpg" missing locally becomes "", while an empty
			// name passes through unchanged.
			String img = mClsEvents.getPhoto();
			if (!TextUtils.isEmpty(img)
					&& !FileUtils.isFileExist(mPhotoPath + img)) {
				img = "";
			}

			SelShareFragment oSelShareFragment = new SelShareFragment(mContext);
			oSelShareFragment.setShareContent(mClsEvents.getTitle(), img,
					mPhotoPath);
			// The context must be a NavActivity, because the dialog is shown through its support
			// fragment manager; any other context fails the cast.
			oSelShareFragment.show(
					((NavActivity) mContext).getSupportFragmentManager(), "");
		}

	};

	/**
	 * join button on click listener
	 */
	View.OnClickListener joinOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A network state of 3 stops the join with an alert, and no login check follows.
			if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext, R.string.no_netword_update,
						null);
			} else {
				mUserID = UserKeeper.checkUserLogin(mContext);
				// A null or empty user ID opens the login dialog instead of starting the join
				// task.
				if (mUserID == null || mUserID.equals("")) {
					LoginDiaLogFragment oLoginDialogFragment = new LoginDiaLogFragment(
							mContext);
					oLoginDialogFragment.show(
							((NavActivity) mContext).getSupportFragmentManager(),
							"");
				} else {
					// join to the event
					new AsnyJoinEvent().execute(mClsEvents.getEventID(),
							mUserID);
				}
			}
		}
	};

	/**
	 * Join to the event
	 */
	private class AsnyJoinEvent extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// run stays -1 when the server call throws NoServerException, and onPostExecute treats
			// that like any other unknown code.
			int run = -1;
			try {

				run = new EventWSHelper(mContext).addEventParticipant(
						params[0], params[1]);

				return run;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return run;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is dismissed first, whatever the result, before any message is shown.
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// Results 1 and 2 each show their own message. Every other value, including -1 from a
			// failed call, ends with no message.
			switch (result) {
			case 1:
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.join_event001), null);

				break;
			case 2:
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.join_event002), null);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * get Activity information clsEvents
	 * 
	 * @return Activity information clsEvents
	 */
	public clsEvents getEvent() {
		return mClsEvents;
	}

	@Override
	public void RefreshView(String pRefreshMode) {

	}

}
