/*
 * Keeps photos in two tiers: an in-memory LRU of thumbnail bitmaps sized in kilobytes, and a
 * DiskLruCache of the Base64-decoded bytes keyed by photo id. saveToCache fills both tiers from a
 * Foto's low-res data. loadScaledFromCache reads memory first and falls back to decoding from
 * disk. loadFromCache decodes the disk bytes at full size, capped at 1024 pixels wide. A photo
 * must be saved before either load can find it.
 */
package com.pelvotro.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Base64;

import com.pelvotro.android.formatters.ImageFormatter;
import com.pelvotro.android.model.Foto;

public class ImageCache {

	private final ImageFormatter imageFormatter;
	LruCache<String, Bitmap> imageCache;
    DiskLruCache diskLruCache;

	public ImageCache(Context context){
		// An eighth of the max heap in KB; a 256 MB heap gives 262144 / 8 = 32768. Each bitmap
		// counts its size in KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		imageCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
        // The disk tier lives in the app cache directory with a limit of 100 * 1024 * 1024 =
        // 104857600.
        diskLruCache = DiskLruCache.openCache(context.getCacheDir(), 100 * 1024 * 1024);
		imageFormatter = new ImageFormatter(context);

	}

	public void saveToCache(Foto foto) {
        if(foto == null || foto.getId() == null) return;
        byte[] decodedString = Base64.decode(foto.getFotoLowres(), Base64.DEFAULT);

        if(imageCache.get(foto.getId()) == null) {
            Bitmap bitmap = imageFormatter.getThumbnailFromBytes(decodedString, 150, 150);
            // Bytes that are no image give no bitmap, and the memory cache takes no null.
            if (bitmap != null) {
                imageCache.put(foto.getId(), bitmap);
            }
        }

        // The disk entry is written when it is absent or stored empty, so an existing non-empty
        // entry is never replaced.
        if(diskLruCache.get(foto.getId()) == null || diskLruCache.get(foto.getId()).length == 0){
            diskLruCache.put(foto.getId(), decodedString);
        }
	}

	/**
	 * Picks the largest power of two that keeps both halved dimensions above the target. For
	 * 1200x900 at 150x150 the halves are 600x450, and the loop goes from 1 to 2 to 4. It stops
	 * once 600/4 = 150 is no longer above 150, so it returns 4 and the decode comes out at
	 * 300x225.
	 */
	private int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;


			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

    private Bitmap decodeScaled(byte[] decodedString) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into options without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        options.inSampleSize = calculateInSampleSize(options, 150, 150);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
    }

    private Bitmap decodeFull(byte[] decodedString) {
        Bitmap full = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if(full != null && full.getWidth() > 1024){
            // The height keeps the aspect ratio, so 2048x1536 becomes 1024x768.
            int nh = (int) ( full.getHeight() * (1024.0 / full.getWidth()) );
            full = Bitmap.createScaledBitmap(full, 1024, nh, true);
        }
        return full;
    }

	public Bitmap loadScaledFromCache(Foto foto){
        Bitmap fotoBitmap = null;
		if(imageCache.get(foto.getId()) != null){
			fotoBitmap = imageCache.get(foto.getId());

		} else {
            byte[] decodedString = diskLruCache.get(foto.getId());
            if(decodedString != null) {
                fotoBitmap = decodeScaled(decodedString);
                // Disk hits that decode are promoted to memory for the next lookup.
                if (fotoBitmap != null) {
                    imageCache.put(foto.getId(), fotoBitmap);
                }
            }
		}

        return fotoBitmap;
	}

	/**
	 * Full-size loads are not put in the memory cache.
	 */
	public Bitmap loadFromCache(Foto foto) {
        byte[] decodedString = diskLruCache.get(foto.getId());
        return decodedString != null ? decodeFull(decodedString) : null;
	}
}
