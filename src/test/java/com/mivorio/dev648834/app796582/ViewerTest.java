/*
 * Drives the photo viewer, a pager of photo page fragments opened at the position in the
 * index_position extra. The tests check each page's title, caption, aspect-ratio photo and banner,
 * and that changing pages drops the pager's saved state. They also check that a swipe pages back,
 * that a long press opens a context menu, and that a missing or negative index stays on the first
 * page. The captions item must hide the panel on every live page, animating only the current one,
 * and the choice must survive recreation.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev648834.app796582.adstub.BannerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Builds the viewer with the index extra and runs it to resumed; the controller is returned so
     * a test can recreate the activity.
     */
    static ActivityController<Gallery150978_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery150978_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery150978_Content.class, intent).setup();
    }

    private static View page(Gallery150978_Content viewer, int index) {
        // Looks up the fragment the adapter keeps for that position and returns its root view,
        // which holds the title, caption and photo.
        Fragment fragment = viewer.pagerAdapter.pageFragments.get(index).get();
        return fragment.getView();
    }

    private static void swipe(View view, float fromX, float toX) {
        // Makes the drag a finger would make at y 100: down at fromX, then five evenly spaced
        // moves 10 ms apart, then up at toX 60 ms after the start. For 50 to 300 the moves land at
        // 100, 150, 200, 250 and 300.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, toX, 100, 0));
        // Idling a second of looper time lets the pager's settling scroll finish, so the current
        // item is final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhotoOfTheIndexWithItsTitleAndCaption() throws InterruptedException {
        Gallery150978_Content viewer = open(1).get();
        assertEquals(1, viewer.photoPager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green placeholder photo", text(page, R.id.caption));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        GalleryTest.awaitImages(photo);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        LinearLayout adLayout = (LinearLayout) viewer.findViewById(R.id.contentAdLayout);
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);

        // Paging resets the page state.
        viewer.photoPager.pageState = new Bundle();
        // Moving to another page is what clears the state set above; idling delivers the page
        // change.
        viewer.photoPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewer.photoPager.pageState);
        assertEquals("Blue", text(page(viewer, 2), R.id.title));

        // A swipe to the right goes back a page.
        swipe(viewer.photoPager, 50, 300);
        // A drag from x 50 to 300 runs rightwards, which the pager takes as going back from 2 to
        // 1.
        assertEquals(1, viewer.photoPager.getCurrentItem());
        assertEquals("Green", text(page(viewer, 1), R.id.title));

        // A long press on the photo opens its context menu.
        assertTrue(page(viewer, 2).findViewById(R.id.photo).performLongClick());
        // Page 2 is still live next to the current page 1, and a long press on its photo shows the
        // menu as a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAnIndexTheViewerStaysOnTheFirstPage() {
        // With no extra, and below with -1, the pager starts at 0.
        assertEquals(0, Robolectric.buildActivity(Gallery150978_Content.class).setup().get()
                .photoPager.getCurrentItem());
        assertEquals(0, open(-1).get().photoPager.getCurrentItem());
    }

    @Test
    public void captionsToggleFollowsEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery150978_Content> controller = open(1);
        Gallery150978_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        View current = page(viewer, 1).findViewById(R.id.caption_panel);
        // The current page's panel is hidden with an animation.
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        // Neighbouring pages 0 and 2 are hidden as well, but without any animation.
        for (int index : new int[] {0, 2}) {
            View other = page(viewer, index).findViewById(R.id.caption_panel);
            assertEquals(View.GONE, other.getVisibility());
            assertNull(other.getAnimation());
        }

        // Recreation goes through saved state; idling lets the new instance finish restoring
        // before it is read.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
        // The hidden state survives, and a second click shows the panels again on the current page
        // and on its neighbour.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
    }
}
