package com.pelvotro.android;

import android.widget.ImageView;

import com.pelvotro.android.formatters.ImageFormatter;

/**
 * Shows a Base64 image in an ImageView, or the placeholder when there is none.
 */
public class ImageViewBase64Adapter {

    private final ImageView imageView;
    private final int placeholder;

    public ImageViewBase64Adapter(ImageView imageView, int placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    public void setImage(String base64) {
        imageView.setImageBitmap(new ImageFormatter(imageView.getContext()).getBitmapFromBase64(base64, placeholder));
    }
}
