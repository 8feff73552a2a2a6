/*
 * Exercises the gallery activity's grid. It must show one square thumbnail per entry of the photo
 * index array, spaced by cell padding and filled with a decoded bitmap, with a banner in the ad
 * slot. A tap on an entry must open the viewer at that position by way of the interstitial.
 * awaitImages is shared with the loader and viewer tests to wait for images decoded off the main
 * thread. The loader singleton is cleared before each test, so no cached image carries over.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivorio.dev648834.app796582.adstub.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Runs the main thread until the images decoded off it are set. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // Polls at most 200 times with 10 ms sleeps, about two seconds. It returns quietly if
        // images are still pending and leaves the caller's assertions to catch that.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = true;
            for (ImageView view : views) {
                // A view whose tag is null has no load pending, so every tag being null means all
                // images have been set.
                done &= view.getTag() == null;
            }
            if (done) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Before
    public void newImageLoader() {
        // Clearing the static singleton by reflection makes the next get() build a new loader with
        // an empty cache.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    }

    @Test
    public void showsASpacedSquareThumbnailOfEachIndexFile() throws InterruptedException {
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        String[] indexFiles = gallery.getResources().getStringArray(R.array.Gallery150978_photo_index_files);
        // There is one grid child per index file, so every entry is on screen at once.
        assertEquals(indexFiles.length, grid.getChildCount());

        // A 320 px wide screen: four columns of 80 px, 4 dp apart.
        ImageView[] thumbnails = new ImageView[indexFiles.length];
        for (int i = 0; i < indexFiles.length; i++) {
            View cell = grid.getChildAt(i);
            // Two pixels of padding on each side of neighbouring cells add up to the 4 between
            // them.
            assertEquals(2, cell.getPaddingLeft());
            assertEquals(2, cell.getPaddingBottom());
            thumbnails[i] = (ImageView) cell.findViewById(R.id.thumbnail);
            // Width and height both equal the 80 px column width, which keeps the thumbnail
            // square.
            assertEquals(80, thumbnails[i].getLayoutParams().width);
            assertEquals(80, thumbnails[i].getLayoutParams().height);
        }
        awaitImages(thumbnails);
        for (ImageView thumbnail : thumbnails) {
            assertNull(thumbnail.getTag());
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        }
        LinearLayout adLayout = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoThroughTheInterstitial() {
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        // The flag is cleared first, so the later true can only come from this tap.
        InterstitialHelperBase.awaitingAudio = false;
        GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        // The tap lands on the thumbnail's entry.
        ((View) grid.getChildAt(2).findViewById(R.id.thumbnail).getParent()).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery150978_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the index_position extra, here 2.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // The flag set by the tap shows it went through the interstitial path on the way to the
        // viewer.
        assertTrue(InterstitialHelperBase.awaitingAudio);
    }
}
