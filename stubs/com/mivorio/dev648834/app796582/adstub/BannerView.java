/*
 * Ad stand-in: no ad network can be reached here. A banner that is a plain coloured strip.
 */
package com.mivorio.dev648834.app796582.adstub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivorio.dev648834.app796582.R;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(context.getColor(R.color.ad_banner));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }
}
