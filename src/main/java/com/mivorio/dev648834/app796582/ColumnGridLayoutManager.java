/*
 * Grid layout manager that re-picks its column count from the RecyclerView's width. On attach it
 * keeps a weak reference to the view and applies computeSpanCount to the current count. If the
 * view has no width yet, a one-shot global layout listener repeats the computation after layout.
 * Detaching clears the reference, so later computations return the count unchanged.
 */
package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
extends GridLayoutManager {
    /**
     * Mirrors the last count passed to setSpanCount and is the base for every recomputation.
     */
    protected int columnCount;
    /**
     * Weak, so the manager does not keep the view from being collected.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /*
     * Picks the column count, trying up to 9 counts from the requested one,
     * whose column width is closest to the screen-based target width.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) return spanCount;
        if (recyclerView.getWidth() != 0) {
            Context context = recyclerView.getContext();
            if (ScreenUtils.isAdaptiveLayout(context)) {
                int width = recyclerView.getWidth();
                // Integer division throughout. Example: screen 500, width 1000 and count 2 give a
                // target of 250, and counts 2, 3, 4, 5 give widths 500, 333, 250, 200 with
                // differences 250, 83, 0, 50; at 5 the difference grew, so 4 is returned.
                int targetColumnWidth = ScreenUtils.getScreenWidth(context) / spanCount;
                int offset = 0;
                int previousDifference = Integer.MAX_VALUE;
                int bestCount = spanCount;
                int bestDifference = Integer.MAX_VALUE;
                while (offset < 9) {
                    int difference = Math.abs(width / (spanCount + offset) - targetColumnWidth);
                    if (difference < bestDifference) {
                        bestCount = spanCount + offset;
                        bestDifference = difference;
                    } else if (difference > previousDifference) {
                        break;
                    }
                    ++offset;
                    previousDifference = difference;
                }
                return bestCount;
            }
            return spanCount;
        }
        // Zero width means the view is not laid out yet; a new listener is added each time this
        // path is taken.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<RecyclerView>(recyclerView);
        this.setSpanCount(this.computeSpanCount(this.columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps columnCount in step with every span change, including ones made by the listener.
        this.columnCount = spanCount;
    }

    protected final class SpanCountUpdater
    implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once; the older removal method is used
            // below API 16, where removeOnGlobalLayoutListener does not exist.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.columnCount));
        }
    }

}
