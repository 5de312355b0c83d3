/*
 * Volley ImageLoader cache kept in an LruCache measured in kilobytes, with a copy of each image
 * written to a file through CloudCourseFileUtils. Each URL is first turned into a key by BaseUtil.
 * getBitmap looks in memory and then in the file under that key, moving a file hit into memory.
 * putBitmap writes the file first and then the memory entry.
 */
package com.dranero.general.net.voley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.dranero.general.utils.BaseUtil;
import com.dranero.general.utils.CloudCourseFileUtils;

import java.io.IOException;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	private CloudCourseFileUtils fileUtils;
	public static int getDefaultLruCacheSize() {
        // Heap in KB divided by eight; for example, 262,144 KB gives 32,768 KB, in the same units
        // as sizeOf.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
     }


	/**
	 * Only this constructor sets fileUtils; the size-only constructor leaves it unset.
	 */
	public BitmapCache(Context context) {
		this(getDefaultLruCacheSize());
		fileUtils = new CloudCourseFileUtils(context);
	}
	
    public BitmapCache(int sizeInKiloBytes) {
    	super(sizeInKiloBytes);
    }

    @Override  
    protected int sizeOf(String key, Bitmap value) {
        // Integer division rounds down, so a bitmap under 1 KB weighs 0.
        return value.getRowBytes() * value.getHeight() / 1024;   
    } 
 
	@Override
	public Bitmap getBitmap(String url) {
		String subUrl = BaseUtil.getInstance().getLocalFileNameAliyunFileByUrl(url); 
		return showCacheBitmap(subUrl);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String subUrl = BaseUtil.getInstance().getLocalFileNameAliyunFileByUrl(url); 
		try {
			fileUtils.savaBitmap(subUrl, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		put(subUrl,bitmap);
	}
	private Bitmap showCacheBitmap(String subUrl) {
		Bitmap bit =  get(subUrl);
		if(bit == null){
			// A missing or zero-length file counts as a miss and returns null.
			if (fileUtils.isFileExists(subUrl) && fileUtils.getFileSize(subUrl) != 0) {  
		         Bitmap bitmap = fileUtils.getBitmap(subUrl);
		         put(subUrl, bitmap);
		         bit = bitmap;
		   } else {
		       bit = null;
		 }
			
		}
		
		return bit;
	}
}
