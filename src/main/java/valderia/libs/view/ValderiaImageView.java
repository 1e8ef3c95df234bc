package valderia.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;

import valderia.libs.R;
import valderia.libs.util.DownLoadUtils;
import valderia.libs.util.ImageCache;

/**
 * An image with a progress bar (layout view_custom_image). LoadImage shows a local file, downloading
 * it first when it is missing.
 *
 * Status: "1" ready for a load, "2" loading, "3" loaded, "4" failed. getStatus returns these
 * literals themselves, so callers may compare with ==.
 */
public class ValderiaImageView extends RelativeLayout {


	private ImageView imageView;
	private ProgressBar progressBar;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	private String mStatus = "1";
	private String mFilePath = "";
	private int mDefaultImage;
	private boolean mAsyn;
	private boolean mAnimation;
	private int mWidth;
	private int mHeight;
	private ImageCache mImageCache;
	/** Bumped by every load and clear, so a late result of an older load is dropped. */
	private int mLoadId;

	public ValderiaImageView(Context context) {
		this(context, null);
	}

	public ValderiaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_custom_image, this);
		imageView = (ImageView) findViewById(R.id.imageView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/**
	 * Shows localDir + fileName: from the cache (key: the full path), else from the file, else
	 * downloaded from urlDir + fileName into localDir first. The file is read on the calling thread
	 * unless setAsyn(true); a download always runs in the background. listener (may be null)
	 * handles taps on this view.
	 */
	public void LoadImage(String localDir, String urlDir, String fileName,
			View.OnClickListener listener, ImageCache cache) {
		final int loadId = ++mLoadId;
		mImageCache = cache;
		mFilePath = "";
		setOnClickListener(listener);
		if (listener == null)
			setClickable(false);

		if (TextUtils.isEmpty(fileName)) {
			showFailed();
			return;
		}
		final String path = localDir + fileName;
		final String url = TextUtils.isEmpty(urlDir) ? null : urlDir + fileName;

		if (cache != null && cache.containsKey(path)) {
			Bitmap bitmap = cache.getBitmap(path);
			if (bitmap != null && !bitmap.isRecycled()) {
				showBitmap(path, bitmap);
				return;
			}
		}

		mStatus = "2";
		showDefaultImage();
		progressBar.setVisibility(View.VISIBLE);

		if (!mAsyn && new File(path).exists()) {
			onLoaded(loadId, path, BitmapFactory.decodeFile(path));
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				if (!file.exists() && url != null)
					DownLoadUtils.downFile(url, file);
				final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(path) : null;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onLoaded(loadId, path, bitmap);
					}
				});
			}
		});
	}

	private void onLoaded(int loadId, String path, Bitmap bitmap) {
		if (loadId != mLoadId)
			return;
		if (bitmap == null) {
			showFailed();
			return;
		}
		if (mImageCache != null)
			mImageCache.putBitmap(path, bitmap);
		showBitmap(path, bitmap);
	}

	private void showBitmap(String path, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		if (mWidth > 0 && mHeight == 0 && bitmap.getWidth() > 0) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = mWidth * bitmap.getHeight() / bitmap.getWidth();
			imageView.setLayoutParams(lp);
		}
		imageView.setImageBitmap(bitmap);
		startFadeIn();
		mFilePath = path;
		mStatus = "3";
	}

	private void showFailed() {
		progressBar.setVisibility(View.GONE);
		showDefaultImage();
		mStatus = "4";
	}

	private void showDefaultImage() {
		if (mDefaultImage != 0)
			imageView.setImageResource(mDefaultImage);
		else
			imageView.setImageDrawable(null);
	}

	private void startFadeIn() {
		if (mAnimation)
			imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
	}

	public String getStatus() {
		return mStatus;
	}

	/**
	 * Back to "1", so the next LoadImage runs.
	 */
	public void setViewStatus() {
		mStatus = "1";
	}

	/**
	 * Pixel size of the image; a height of 0 follows the picture's aspect ratio.
	 */
	public void setImageViewSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = width;
		lp.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(lp);
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	/**
	 * Shown while loading and when the image cannot be had.
	 */
	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
	}

	public void setAsyn(boolean asyn) {
		mAsyn = asyn;
	}

	/**
	 * Fade the image in (anim fade_in) when it is shown.
	 */
	public void setAnimation(boolean animation) {
		mAnimation = animation;
	}

	/**
	 * Shows a resource image instead; 0 clears the image. A load still running is dropped.
	 */
	public void LoadImgFromRes(int resId) {
		mLoadId++;
		mFilePath = "";
		progressBar.setVisibility(View.GONE);
		if (resId == 0) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageResource(resId);
			startFadeIn();
		}
	}

	/**
	 * Lets go of the image and the tap listener; the next LoadImage starts afresh. Cached bitmaps
	 * are left to their cache.
	 */
	public void DestoryImageView() {
		mLoadId++;
		imageView.clearAnimation();
		imageView.setImageDrawable(null);
		progressBar.setVisibility(View.GONE);
		setOnClickListener(null);
		setClickable(false);
		mFilePath = "";
		mStatus = "1";
	}

	/**
	 * Clears the view for reuse as an empty page.
	 */
	public void DestoryView() {
		DestoryImageView();
		mImageCache = null;
	}

	/**
	 * Full path of the shown file, "" when none is shown.
	 */
	public String GetFilePath() {
		return mFilePath;
	}
}
