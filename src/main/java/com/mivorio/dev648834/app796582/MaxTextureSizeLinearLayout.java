/*
 * LinearLayout that records the renderer's largest bitmap width and height into TextureLimits on
 * its first draw, then stops drawing itself.
 */
package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Helper class for the maximum texture size of the hardware renderer
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout normally skips onDraw, and this turns drawing on so the measurement
        // happens.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Turns drawing off after the first pass; on a software canvas the limits therefore stay
        // unrecorded.
        this.setWillNotDraw(true);
    }
}
