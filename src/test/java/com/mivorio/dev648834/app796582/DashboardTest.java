/*
 * Drives the dashboard activity under Robolectric and checks what a user sees and triggers from
 * it. The tests cover the single section in its grid and the activity a tap on it starts, the
 * share chooser, and the banner placed in the ad slot. They also cover the background-image menu
 * item, which recreates the activity and changes the theme every screen starts with. Each test
 * builds a fresh MainActivity through setup(), which runs it to resumed, and reads results back
 * from the activity's shadow or the main looper.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev648834.app796582.adstub.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void listsTheSectionByItsLabelAndATapStartsIt() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so the grid has created its
        // children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView sections = (GridView) dashboard.findViewById(R.id.sections);
        assertEquals(1, sections.getChildCount());
        // Each grid cell shows its label in the platform's text1 view.
        TextView label = (TextView) sections.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Photo Gallery", label.getText().toString());

        label.performClick();
        // The shadow records started intents instead of launching them; this takes the one the
        // click produced.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery150978.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in its EXTRA_INTENT extra, read back here with
        // the typed overload.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app name, a colon and the store address built from the package
        // name.
        assertEquals("Photo Wallpapers: https://play.google.com/store/apps/details?id=com.mivorio.dev648834.app796582",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void themeItemRecreatesWithTheBackgroundImageInEveryScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With no earlier choice the dashboard starts on the unpinned theme without a background
        // image.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, controller.get().getThemeResId());
        MainActivity before = controller.get();

        assertTrue(shadowOf(before).clickMenuItem(R.id.background_image));
        // The menu click recreates the activity through posted work, so the looper must idle
        // before the controller holds the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        // A reference comparison proves a new activity replaced the old one.
        assertTrue(controller.get() != before);
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, controller.get().getThemeResId());
        // Activities built afterwards pick up the same choice: the gallery gets the unpinned style
        // with the image, the viewer the pinned one.
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage,
                Robolectric.buildActivity(Gallery150978.class).setup().get().getThemeResId());
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage,
                Robolectric.buildActivity(Gallery150978_Content.class).setup().get().getThemeResId());
    }

    @Test
    public void themeChoiceTogglesAndIgnoresOtherItems() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any other menu item is reported as not handled and leaves the theme as it was.
        assertFalse(ThemeResolver.handleMenuItem(dashboard, new RoboMenuItem(R.id.share)));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, ThemeResolver.resolve(dashboard));

        RoboMenuItem themeItem = new RoboMenuItem(R.id.background_image);
        assertTrue(ThemeResolver.handleMenuItem(dashboard, themeItem));
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, ThemeResolver.resolve(dashboard));
        // Handling the same item again switches back, so the item toggles between the two unpinned
        // styles.
        assertTrue(ThemeResolver.handleMenuItem(dashboard, themeItem));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, ThemeResolver.resolve(dashboard));
    }

    @Test
    public void bannerFillsTheAdSlot() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout adLayout = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
        // The ad slot holds exactly one child, and it is the banner view.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    }
}
