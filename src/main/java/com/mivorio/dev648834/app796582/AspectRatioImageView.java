/*
 * Sizes an image view to keep its drawable's aspect ratio. The adjust attribute, read once in the
 * constructor, chooses whether height follows width, width follows height, or both scale together
 * to fit. onMeasure takes the space inside the padding, may cap it to a fraction of a chosen
 * ancestor's size, and then passes EXACTLY specs with the padding added back to ImageView's own
 * measuring.
 */
package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    /**
     * Fractions of the ancestor's width and height used as a size cap; both default to 1.0.
     */
    private final double heightRatio;
    private final int parentId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 1 of the adjust attribute turns on height adjustment and bit 2 turns on width
        // adjustment; both may be set at once.
        this.adjustHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        this.adjustWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // View.NO_ID means no ancestor is used as a size cap.
        this.parentId = typedArray.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
        this.widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available sizes leave out the padding, so they can go negative when the padding is
        // larger than the spec size.
        int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
        int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
        double availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // With both ratios at 1.0 the ancestor is never looked up, even when it is smaller than
        // the spec.
        if (this.parentId != View.NO_ID && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {
            // Limit the available size to a fraction of the ancestor with the configured id
            for (ViewParent parent = this.getParent(); parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                if (parentView.getId() == this.parentId) {
                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is used first; MATCH_PARENT and WRAP_CONTENT are
                        // not positive, so the ancestor's last measured width is used instead.
                        // Example: layout width 400, ratio 0.5 and padding 20 give a cap of 180.
                        double maxWidth = layoutParams.width > 0 ? layoutParams.width * this.widthRatio - horizontalPadding : parentView.getMeasuredWidth() * this.widthRatio - horizontalPadding;
                        double maxHeight = layoutParams.height > 0 ? layoutParams.height * this.heightRatio - verticalPadding : parentView.getMeasuredHeight() * this.heightRatio - verticalPadding;
                        // The cap only ever shrinks the size, and a cap of zero or less is
                        // ignored.
                        if (maxHeight > 0.0 && availableHeight > maxHeight) {
                            availableHeight = maxHeight;
                        }
                        if (maxWidth > 0.0 && availableWidth > maxWidth) {
                            availableWidth = maxWidth;
                        }
                    }
                    // The search stops at the first ancestor with the id, even when it has no
                    // layout params.
                    break;
                }
            }
        }
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            if (this.adjustHeight && this.adjustWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0.0 && intrinsicHeight > 0.0) {
                    // The smaller ratio makes both sides fit. Example: 300x300 available and a
                    // 100x50 drawable give min(3, 6) = 3, so the result is 300x150.
                    double scale = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
                    double scaledWidth = intrinsicWidth * scale;
                    double scaledHeight = intrinsicHeight * scale;
                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (scaledWidth + 0.5) + horizontalPadding, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (scaledHeight + 0.5) + verticalPadding, View.MeasureSpec.EXACTLY));
                    return;
                }
                // Drawables with no intrinsic size report -1, so they fall back to normal
                // measuring.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (this.adjustHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0.0) {
                    // Example: 200 available width and a 100x50 drawable give a height of 100. The
                    // width spec is passed on unchanged.
                    double height = availableWidth * drawable.getIntrinsicHeight() / intrinsicWidth;
                    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (height + 0.5) + verticalPadding, View.MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (this.adjustWidth) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0.0) {
                    // Width follows height the same way. Example: 120 available height and a
                    // 100x50 drawable give a width of 240.
                    double width = drawable.getIntrinsicWidth() * availableHeight / intrinsicHeight;
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (width + 0.5) + horizontalPadding, View.MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // With neither flag set, ImageView measures as usual.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
