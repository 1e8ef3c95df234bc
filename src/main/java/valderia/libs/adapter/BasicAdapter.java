/*
 * Base for list adapters that each own an image cache, whose bitmaps destroyCache recycles when
 * the adapter is finished.
 */
package valderia.libs.adapter;

import android.widget.BaseAdapter;

import valderia.libs.util.ImageCache;

public abstract class BasicAdapter extends BaseAdapter
{
	protected ImageCache imageCache = new ImageCache();
	
	public void destroyCache()
	{
		if (imageCache != null) imageCache.destroy();
	}
}
