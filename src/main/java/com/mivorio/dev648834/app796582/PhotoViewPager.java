package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** State kept for the shown page; cleared when another page is selected. */
    Parcelable pageState;

    /**
     * Takes attrs so that the pager can be declared in a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
