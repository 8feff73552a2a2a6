package com.mivorio.dev648834.app796582;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image only while the view still waits for its path, that is while the view's tag
 * is that path.
 */
public final class ImageLoadRequest {
    private final ImageView imageView;
    private final String path;

    public ImageLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        // The tag check drops a result for a view that now waits for another path or was already
        // filled.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag makes any later delivery for the same path do nothing.
            imageView.setTag(null);
        }
    }
}
