/*
 * Checks the image loader's decoding and cache. A load that is not cached returns null and decodes
 * in the background, halving the image until it fits TextureLimits, then sets the result on the
 * view. A second load of the same path returns the cached drawable at once. Native graphics mode
 * gives real bitmap decoding, and the static limits are put back after each test.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private static final String RED = "Gallery150978/gallery_796582_648834_150978/photo_red.jpg";

    @Before
    public void newImageLoader() {
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    }

    @After
    public void restoreLimits() {
        // Restores the 2048 defaults the other tests rely on.
        TextureLimits.maxWidth = 2048;
        TextureLimits.maxHeight = 2048;
    }

    @Test
    public void decodesCappedByTextureLimitsThenServesFromTheCache() throws InterruptedException {
        TextureLimits.maxWidth = 100;
        ImageLoader loader = ImageLoader.get(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(RED);
        // Null means nothing is cached yet; the image reaches the view later.
        assertNull(loader.load(RED, new ImageLoadRequest(view, RED)));
        GalleryTest.awaitImages(view);

        // 480 x 320 halved until 100 wide at most: 60 x 40.
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        assertEquals(60, drawable.getBitmap().getWidth());
        assertEquals(40, drawable.getBitmap().getHeight());
        // The very same drawable object comes back, so the second load is served from the cache
        // without decoding.
        assertSame(drawable, loader.load(RED, new ImageLoadRequest(view, RED)));
    }

    @Test
    public void aViewThatWaitsForAnotherPathKeepsItsImage() throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag("another path");
        ImageLoader.get(RuntimeEnvironment.getApplication()).load(RED, new ImageLoadRequest(view, RED));
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        other.setTag(RED);
        ImageLoader.get(RuntimeEnvironment.getApplication()).load(RED, new ImageLoadRequest(other, RED));
        GalleryTest.awaitImages(other);

        // The view's tag names a different path, so the finished decode is not set on it and its
        // tag is left alone.
        assertNull(view.getDrawable());
        assertEquals("another path", view.getTag());
    }
}
