/*
 * Lets the user edit a text and an optional attached picture, then posts them to the Facebook
 * Graph "me/photos" endpoint. Text and picture path arrive as intent extras; the picture is
 * decoded into bm, and bm alone decides whether image bytes are uploaded. publishStory checks
 * login and account binding, then takes a session from SystemMethod.CurrSession or restores one
 * from a token cache keyed by the user ID. If that session must first be opened or granted publish
 * permission, publishStory starts that request and returns, and SessionStatusCallback calls
 * publishStory again once the session reports open. PostCallback closes the progress dialog,
 * toasts success or failure and finishes the activity.
 */
package com.valderia.audi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.model.GraphObject;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.NetworkUtils;

public class ShareActivity extends Activity {
	// UI references.
	private TextView mTextNum;
	private EditText mEdit;
	private ImageView imgDelPic;
	private ImageView imgSharePic;
	private Button btnBack;
	private Button btnSend;
	private LinearLayout total;
	private Context mContext;
	private ProgressDialog progressDialog;
	private FrameLayout flPic;
	/**
	 * Decoded share picture and the only image source for the upload; null means a text-only post,
	 * and onDestroy recycles it.
	 */
	private Bitmap bm;

	/**
	 * Used only by the counter display; text longer than this can still be sent.
	 */
	public static final int WEIBO_MAX_LENGTH = 140;
	private String mShareContent = "";
	private String mSharePicPath = "";
	// ------------------------------------------Facebook分享------------------------------------------
	private Session currentSession;
	/**
	 * A single instance, so the add and remove calls in onStart, onStop and
	 * requestPublishPermissions all refer to the same callback.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private final static String PublishPERMISSION = "publish_actions";
	private final static int REAUTH_ACTIVITY_CODE = 100;
	/**
	 * Set whenever publishStory starts an open or permission request, so the callback knows to
	 * resume publishing; only the token-updated branch clears it.
	 */
	private boolean pendingPublishReauthorization = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mContext = this;
		Intent oIntent = this.getIntent();
		if (oIntent != null) {
			// An empty extra leaves the "" default in place.
			if (!oIntent.getStringExtra("content").equals(""))
				mShareContent = oIntent.getStringExtra("content");

			if (!oIntent.getStringExtra("pic").equals(""))
				mSharePicPath = oIntent.getStringExtra("pic");
		}

		// Set up the form.
		findView();
		intit();

	}

	/**
	 * @Description: 查找控件
	 */
	private void findView() {
		total = (LinearLayout) findViewById(R.id.ll_text_limit_unit);
		mTextNum = (TextView) findViewById(R.id.tv_text_limit);
		mEdit = (EditText) findViewById(R.id.etEdit);
		imgDelPic = (ImageView) findViewById(R.id.imgDelPic);
		flPic = (FrameLayout) findViewById(R.id.flPic);
		imgSharePic = (ImageView) findViewById(R.id.imgSharePic);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSend = (Button) findViewById(R.id.btnSend);
	}

	private void intit() {
		// 初始化删除图片事件
		imgDelPic.setOnClickListener(delImageListener);

		// Without a readable file the path is cleared and the picture frame hidden, so bm stays
		// null and nothing is uploaded.
		if (FileUtils.isFileExistByFullPath(mSharePicPath)) {
			try {
				bm = BitmapFactory.decodeFile(mSharePicPath);
				if (bm != null)
					imgSharePic.setImageBitmap(bm);
				else
					imgSharePic.setImageResource(0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				imgSharePic.setImageResource(0);
			}
		} else {
			mSharePicPath = "";
			flPic.setVisibility(View.GONE);
		}

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = mEdit.getText().toString();
				int textLength = text.length();
				// The counter shows chars left in gray while within the limit, and the overflow in
				// red beyond it; 100 chars shows "40" in gray, 150 chars shows "10" in red.
				if (textLength <= WEIBO_MAX_LENGTH) {
					mTextNum.setText(String.valueOf(WEIBO_MAX_LENGTH
							- textLength));
					mTextNum.setTextColor(getResources().getColor(
							R.color.text_num_gray));
				} else {
					mTextNum.setText(String.valueOf(textLength
							- WEIBO_MAX_LENGTH));
					mTextNum.setTextColor(Color.RED);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// do nothing
			}
		});

		total.setOnClickListener(delTextListener);

		// Set after the watcher is attached so the counter is filled in for the incoming content.
		mEdit.setText(mShareContent);

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSend.setOnClickListener(mSendClickListener);
	}

	/**
	 * @Description:删除图片事件
	 */
	private OnClickListener delImageListener = new View.OnClickListener() {
		public void onClick(View v) {
			mSharePicPath = "";
			// Nulling bm is what drops the image from the upload; the bitmap itself is not
			// recycled here.
			bm = null;
			flPic.setVisibility(View.GONE);
		}
	};

	/**
	 * @Description:删除文字内容按钮
	 */
	private OnClickListener delTextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mEdit.setText("");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back closes the screen; repeated key events fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ShareActivity.this.finish();
			return true;
		}
		return false;
	}

	/**
	 * 发送按钮事件监听
	 */
	private OnClickListener mSendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mShareContent = mEdit.getText().toString();
			// Empty text blocks sending, and a NetworkUtils state of 3 is answered with the
			// no-network alert instead of publishing.
			if (mShareContent.equals("")) {
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.share_no_null), null);
			} else if (NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.no_netword), null);
			} else
				publishStory();

		}
	};

	// ////////////////////////////////////////Facebook分享功能////////////////////////////////////////////////////////

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only events arriving while the shared session is open are handled.
			if (currentSession != null && currentSession.isOpened()
					&& state.isOpened()) {
				// The permission request came back with an updated token: save it into the
				// user-keyed cache, share the session globally and retry publishing.
				if (pendingPublishReauthorization
						&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
					pendingPublishReauthorization = false;
					SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(
							mContext, UserKeeper.getUserID(mContext));
					Bundle oBundle = tokenCache.load();
					Session.saveSession(currentSession, oBundle);
					tokenCache.save(oBundle);
					SystemMethod.CurrSession = currentSession;
					publishStory();
				} else if (state.equals(SessionState.CREATED_TOKEN_LOADED)) {
					SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(
							mContext, UserKeeper.getUserID(mContext));
					Bundle oBundle = tokenCache.load();
					Session.saveSession(currentSession, oBundle);
					tokenCache.save(oBundle);
					SystemMethod.CurrSession = currentSession;
				} else if (pendingPublishReauthorization
						& state.equals(SessionState.OPENED)) {
					// Reached after the openForRead started in publishStory; the flag stays set,
					// so publishStory sets it again if publish permission is still missing.
					Log.v("", "SessionState:OPENED " + " pendingPublishReauthorization=" + true);
					publishStory();
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The session is null until publishStory has run once, so there may be nothing to register
		// yet.
		if (currentSession != null)
			currentSession.addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (currentSession != null)
			currentSession.removeCallback(statusCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bm != null && !bm.isRecycled())
			bm.recycle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands both the open request and the REAUTH_ACTIVITY_CODE permission request back to the
		// session so it can complete the login flow and fire the callback.
		currentSession.onActivityResult(this, requestCode, resultCode, data);
	}

	private void requestPublishPermissions(Session session) {
		if (session != null) {
			// Removing first keeps the callback from being registered twice on repeated requests.
			session.removeCallback(statusCallback);
			session.addCallback(statusCallback);
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					this, PublishPERMISSION)
					.setDefaultAudience(
							SessionDefaultAudience.FRIENDS).setRequestCode(REAUTH_ACTIVITY_CODE);
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}

	public void publishStory() {
		String userID = UserKeeper.getUserID(mContext);
		if (userID.equals("")) {
			DialogUtils.showAlertDialog(mContext, R.string.share_no_login, null);
		} else {
			// An empty social entry for slot 1 is treated as an account that is not bound.
			if (UserKeeper.getSocial(mContext, 1).equals("")) {
				DialogUtils.showAlertDialog(mContext, R.string.share_no_bind,
						null);
				return;
			}
			// Reuses the session shared across activities before falling back to the token cache.
			currentSession = SystemMethod.CurrSession;
			if (currentSession == null) {
				SharedPreferencesTokenCachingStrategy tokenCache = new SharedPreferencesTokenCachingStrategy(
						this, UserKeeper.getUserID(mContext));
				Bundle oBundle = tokenCache.load();
				// Restored from the cache keyed by the user ID; when nothing can be restored a
				// fresh session is built.
				currentSession = Session.restoreSession(mContext, tokenCache,
						statusCallback, oBundle);

				if (currentSession == null) {
					currentSession = new Session.Builder(mContext).build();
					currentSession.addCallback(statusCallback);
				}
				SystemMethod.CurrSession = currentSession;
				SessionState oSessionState = currentSession.getState();
				// An unopened session is opened for read, and the method returns; the status
				// callback re-enters publishStory once the session is open.
				if (oSessionState.equals(SessionState.CREATED_TOKEN_LOADED)
						|| oSessionState.equals(SessionState.CREATED)) {
					Session.OpenRequest openRequest = new Session.OpenRequest(
							this);
					openRequest.setRequestCode(64206);
					openRequest.setCallback(statusCallback);
					currentSession.openForRead(openRequest);
					pendingPublishReauthorization = true;
					return;
				}
			}
			if (currentSession != null && currentSession.isOpened()) {
				// check publish_action
				if (!currentSession.getPermissions().contains(PublishPERMISSION)) {
					pendingPublishReauthorization = true;
					requestPublishPermissions(currentSession);
				} else {
					// The dialog is created once and reused across retries.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setMessage(mContext
								.getString(R.string.shareing));
						progressDialog.setCanceledOnTouchOutside(false);
					}
					if (!progressDialog.isShowing())
						progressDialog.show();

					Bundle postParams = new Bundle();
					postParams.putString("name", mShareContent);
					if (bm != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The decoded bitmap is re-encoded as JPEG at quality 100 and sent as
						// "source", while the text goes in "name".
						bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						byte[] byte_arr = stream.toByteArray();
						postParams.putByteArray("source", byte_arr);
					}
					Request.Callback callback = new PostCallback();

					Request request = new Request(currentSession, "me/photos",
							postParams, HttpMethod.POST, callback);
					// Runs the request off the main thread; PostCallback handles the outcome.
					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				}
			} else {
				// A session that is still not open after restoring is reported as an unbound
				// account.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				DialogUtils
						.showAlertDialog(mContext, R.string.share_no_bind, null);
			}
		}
	}

	private class PostCallback implements Request.Callback {
		public void onCompleted(Response response) {
			// The dialog was created before the request started, so it is present here.
			if (progressDialog.isShowing())
				progressDialog.cancel();
			GraphObject oGraphObject = response.getGraphObject();
			if (oGraphObject != null) {
				JSONObject graphResponse = oGraphObject.getInnerJSONObject();
				String postId = null;
				try {
					// The returned post id is only logged.
					postId = graphResponse.getString("id");
					Log.i("", "postId: " + postId);
				} catch (JSONException e) {
					Log.i("", "JSON error " + e.getMessage());
				}
			}
			String message = "";
			// Success is judged by the absence of an error alone, and the activity finishes in
			// both cases.
			if (response.getError() == null) {
				message = mContext.getString(R.string.share_success);
			} else {
				message = mContext.getString(R.string.share_error);
			}
			Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}
	}

}
