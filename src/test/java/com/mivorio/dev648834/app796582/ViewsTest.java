/*
 * Checks three custom views against real native graphics. AspectRatioImageView sizes itself from
 * its drawable's aspect ratio along the dimensions named in its adjust attribute. Given a height
 * ratio and a parent id, it is also capped by that share of the ancestor's height.
 * MaxTextureSizeLinearLayout stops drawing after a draw, and leaves TextureLimits at 2048 for a
 * software canvas. From a hardware canvas it copies that canvas's maximum bitmap size into
 * TextureLimits. The gallery grid drops its adapter once it is detached.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private static final int EXACTLY = View.MeasureSpec.EXACTLY;

    /** Measures a 200 x 100 image in a view with the given attributes and available size. */
    private static AspectRatioImageView measure(String adjust, String heightRatio, int width, int height,
            FrameLayout ancestor) {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust);
        // The parent id is only needed with a height ratio, because the ratio is taken of that
        // ancestor.
        if (heightRatio != null) {
            attributes.addAttribute(R.attr.heightRatio, heightRatio)
                    .addAttribute(R.attr.parentId, "@id/photo_page");
        }
        AttributeSet attributeSet = attributes.build();
        // The view is built directly from the attribute set rather than inflated from a layout.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributeSet);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        if (ancestor != null) {
            ancestor.addView(view);
        }
        // Both specs are exact, so any size other than the one given comes from the view's own
        // adjustment.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, EXACTLY), View.MeasureSpec.makeMeasureSpec(height, EXACTLY));
        return view;
    }

    @Test
    public void aspectRatioImageViewSizesFromTheImage() {
        // Adjusting height keeps the width at 300 and applies the 2:1 image ratio, so 300 / 2
        // gives 150.
        AspectRatioImageView height = measure("height", null, 300, 400, null);
        assertEquals(300, height.getMeasuredWidth());
        assertEquals(150, height.getMeasuredHeight());
        // Adjusting width keeps the height at 50 and gives 50 * 2 = 100.
        AspectRatioImageView width = measure("width", null, 400, 50, null);
        assertEquals(100, width.getMeasuredWidth());
        assertEquals(50, width.getMeasuredHeight());
        // Adjusting both fits the 2:1 image into 400 x 400: the width fills 400 and the height
        // becomes 200.
        AspectRatioImageView both = measure("height|width", null, 400, 400, null);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsAncestor() {
        // Half of a 100 px high ancestor leaves 400 x 50 for the 200 x 100 image: 100 x 50.
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        // The ancestor's id matches the parentId attribute, which is how the view finds it.
        ancestor.setId(R.id.photo_page);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 100));
        // The cap is 0.5 * 100 = 50 high, and the 2:1 ratio then gives a width of 100.
        AspectRatioImageView capped = measure("height|width", "0.5", 400, 400, ancestor);
        assertEquals(100, capped.getMeasuredWidth());
        assertEquals(50, capped.getMeasuredHeight());
    }

    @Test
    public void maxTextureSizeLayoutReadsAHardwareCanvasOnceThenStopsDrawing() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(2048, TextureLimits.maxWidth);
        assertTrue(layout.willNotDraw());

        RenderNode node = new RenderNode("test");
        node.setPosition(0, 0, 10, 10);
        RecordingCanvas hardware = node.beginRecording();
        // onDraw is called directly, so the hardware canvas is read even though the layout no
        // longer draws.
        layout.onDraw(hardware);
        node.endRecording();
        assertTrue(hardware.isHardwareAccelerated());
        // The limits now equal the hardware canvas's maximum bitmap size.
        assertEquals(hardware.getMaximumBitmapWidth(), TextureLimits.maxWidth);
        assertEquals(hardware.getMaximumBitmapHeight(), TextureLimits.maxHeight);
        // Puts back the defaults for the other tests, since the limits are static.
        TextureLimits.maxWidth = 2048;
        TextureLimits.maxHeight = 2048;
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        GridView recycler = (GridView) gallery.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}
