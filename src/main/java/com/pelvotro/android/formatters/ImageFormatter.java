package com.pelvotro.android.formatters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;

/**
 * Turns the Base64 images of the web service into bitmaps.
 */
public class ImageFormatter {

    private final Context context;

    public ImageFormatter(Context context) {
        this.context = context;
    }

    /**
     * The decoded image, or the fallback drawable when the text is empty or no image.
     */
    public Bitmap getBitmapFromBase64(String base64, int fallbackDrawable) {
        Bitmap bitmap = null;
        if (base64 != null && !base64.isEmpty()) {
            try {
                byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), fallbackDrawable);
    }

    public Bitmap getThumbnailFromBytes(byte[] decoded, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
