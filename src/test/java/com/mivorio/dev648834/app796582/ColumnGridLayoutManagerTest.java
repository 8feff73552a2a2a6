/*
 * Checks how ColumnGridLayoutManager picks its column count. attach lays a RecyclerView out at a
 * given width and attaches a manager that asks for two columns; the tests then read columnCount
 * and the columns shown after a 1200 px measure. The sw600dp qualifier sets smallestScreenWidthDp
 * to 600, the threshold ScreenUtils.isAdaptiveLayout checks.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    private static ColumnGridLayoutManager attach(int width) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        recyclerView.setLayoutManager(manager);
        // Laid out before attaching, so the manager has a width to count from; a width of 0 leaves
        // the count to a later layout.
        recyclerView.layout(0, 0, width, 100);
        // Called directly because the RecyclerView is attached to no window.
        manager.onAttachedToWindow(recyclerView);
        return manager;
    }

    /** The columns the recycler lays out at 1200 px. */
    private static int shownColumns(RecyclerView recyclerView) {
        int exactly = View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY);
        recyclerView.measure(exactly, exactly);
        return recyclerView.getNumColumns();
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h900dp-mdpi")
    public void adaptiveLayoutTakesTheCountClosestToTheScreenBasedWidth() {
        // The target is 600 / 2 = 300 px: 1200 px in 4 columns meets it.
        ColumnGridLayoutManager manager = attach(1200);
        assertEquals(4, manager.columnCount);
        assertEquals(4, shownColumns(manager.recyclerRef.get()));
    }

    @Test
    public void otherLayoutsKeepTheRequestedCount() {
        // Without the sw600dp qualifier the screen is below the adaptive threshold, so a width of
        // 1200 leaves the requested 2.
        assertEquals(2, attach(1200).columnCount);
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h900dp-mdpi")
    public void zeroWidthRecountsAfterTheFirstLayout() {
        // At zero width the count stays at the requested 2 until a laid-out width is known.
        ColumnGridLayoutManager manager = attach(0);
        assertEquals(2, manager.columnCount);
        RecyclerView recyclerView = manager.recyclerRef.get();
        recyclerView.layout(0, 0, 1200, 100);
        // Fired by hand because no frame is drawn here; this runs the global layout listeners a
        // real layout pass would run.
        recyclerView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, manager.columnCount);
        assertEquals(4, shownColumns(recyclerView));
    }
}
