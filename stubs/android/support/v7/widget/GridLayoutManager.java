/*
 * Stand-in for recyclerview-v7's GridLayoutManager, which no registry serves: its span count is
 * the number of columns the RecyclerView shows.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        // Accepts counts below one; recyclerview's throws.
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.setNumColumns(spanCount);
        }
    }

    @Override
    int getColumnCount() {
        return spanCount;
    }
}
