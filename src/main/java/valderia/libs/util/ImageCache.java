/*
 * Caches bitmaps by file path in a map with weak keys and soft values, so entries can disappear
 * under memory pressure and callers must handle getBitmap returning null.
 */
package valderia.libs.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

public class ImageCache {

	/****
	 * load image one time
	 */
	protected WeakHashMap<String, SoftReference<Bitmap>> imageCache = new WeakHashMap<String, SoftReference<Bitmap>>();

	/****
	 * recycle all cached images to release their memory
	 */
	public void destroy() 
	{
		for (SoftReference<Bitmap> element : imageCache.values()) 
		{
			// The bitmap may already have been collected, so a null check comes before recycling.
			Bitmap bm = element.get();
			if (bm != null && !bm.isRecycled())
				bm.recycle();
		}

		imageCache.clear();
	}
	
	public boolean containsKey(String key)
	{
		return imageCache == null ? false : imageCache.containsKey(key);
	}
	
	public Bitmap getBitmap(String filePath) 
	{
		Bitmap bitmap = null;
		
		try {
			// A missing key makes the chained get throw, and the catch turns that into null; a
			// collected bitmap returns null directly.
			bitmap = imageCache.get(filePath).get();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			bitmap = null;
		}
		
		return bitmap;
	}
	
	public void putBitmap(String filePath, Bitmap bitmap)
	{
		try {
			imageCache.put(filePath, new SoftReference<Bitmap>(bitmap));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public WeakHashMap<String, SoftReference<Bitmap>> getHashMap()
	{
		return imageCache;
	}
}
