/*
 * Stand-in for recyclerview-v7's RecyclerView, which no registry serves: the members this app
 * calls. It hands on to the framework's GridView, which shows, binds, scrolls and recycles the
 * adapter's items in the layout manager's number of columns; each item sits in a cell padded by
 * the decorations' offsets.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /** Cells are sized by their column, so there is nothing to skip here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null && isAttachedToWindow()) {
            this.layoutManager.onDetachedFromWindow(this, recycler);
        }
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        setNumColumns(layoutManager.getColumnCount());
        if (isAttachedToWindow()) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter != null ? new CellAdapter() : null);
    }

    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // The removeAndRecycleExistingViews flag is ignored in this stub, which always replaces
        // the adapter as setAdapter does; RecyclerView uses that flag to decide whether existing
        // views are removed and recycled.
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
        super.onDetachedFromWindow();
    }

    /** Bridges the adapter to the GridView: a recycled cell keeps its holder as its tag. */
    private final class CellAdapter extends BaseAdapter {
        private final Rect offsets = new Rect();

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View cell, ViewGroup parent) {
            ViewHolder holder;
            if (cell == null) {
                // Every holder is created with view type 0 in this stub, whereas RecyclerView
                // passes the adapter's getItemViewType for the position.
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                // The item view is wrapped in a FrameLayout cell, so its parent is this cell
                // rather than the RecyclerView as in the library, and decoration offsets become
                // the cell's padding.
                cell = new FrameLayout(getContext());
                ((FrameLayout) cell).addView(holder.itemView);
                cell.setTag(holder);
            } else {
                holder = (ViewHolder) cell.getTag();
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            int left = 0, top = 0, right = 0, bottom = 0;
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                left += offsets.left;
                top += offsets.top;
                right += offsets.right;
                bottom += offsets.bottom;
            }
            cell.setPadding(left, top, right, bottom);
            return cell;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to, or -1 before its first bind. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getColumnCount() {
            return 1;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    /** The GridView keeps the recycled cells; this only stands for them in the calls. */
    public static final class Recycler {
    }

    public static class State {
    }
}
