/*
 * Covers setting a photo as wallpaper and sharing it from the gallery grid's context menu and from
 * the viewer. Setting needs write permission; with it the photo is copied under Pictures with a
 * free wallpaper name, sent to the media scanner and offered through an attach-data chooser.
 * Without it the viewer requests permission with code 2, showing a rationale dialog first when the
 * platform asks. With no app for the chooser, a toast confirms the wallpaper on the
 * wallpaper-changed broadcast. A failed copy shows a failure toast and starts nothing. Sharing
 * sends the asset's provider URI.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.mivorio.dev648834.app796582.devicestub.LegacyMediaStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String ASSETS = "Gallery150978/gallery_796582_648834_150978/";

    @Before
    public void legacyMediaStore() {
        // Registers LegacyMediaStore under the media authority before each test, so a copied image
        // gets a URI from that authority.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Long-presses the view and picks the context menu's item at that index. */
    private static void contextItem(View view, int index) {
        // The context menu is shown as an alert dialog; here item 0 sets the wallpaper and item 1
        // shares.
        assertTrue(view.performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Idling runs the work the item posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View gridEntry(Gallery150978 gallery, int position) {
        GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        // The clickable grid entry is the thumbnail's parent, not the thumbnail itself.
        return (View) grid.getChildAt(position).findViewById(R.id.thumbnail).getParent();
    }

    /** A file in the one folder the app makes under Pictures. */
    private static File copy(String name) {
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // The folder is looked up at call time and the File is only built, so the file itself need
        // not exist yet.
        assertEquals(1, folders.length);
        return new File(folders[0], name);
    }

    private static void assertAttachDataChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        // The attach intent carries read and write URI grants and no other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags());
    }

    @Test
    public void gridSetsAsWallpaperThroughACopyUnderItsOwnName() {
        // The permission is granted up front, so the grid goes straight to copying without a
        // request.
        shadowOf(application()).grantPermissions(WRITE);
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        contextItem(gridEntry(gallery, 0), 0);
        assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());
        // A non-empty copy shows the photo bytes were written.
        assertTrue(copy("wallpaper.jpg").length() > 0);
        // The first broadcast sent is the scan request, and it points at the copy's path.
        Intent scan = shadowOf(application()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy("wallpaper.jpg")).getPath(), scan.getData().getPath());

        // A name taken is not overwritten: wallpaper1, then wallpaper2.
        contextItem(gridEntry(gallery, 1), 0);
        contextItem(gridEntry(gallery, 2), 0);
        assertTrue(copy("wallpaper1.jpg").exists());
        assertTrue(copy("wallpaper2.jpg").exists());
    }

    @Test
    public void withoutPermissionTheViewerAsksThenSetsOnGrant() {
        Gallery150978_Content viewer = ViewerTest.open(1).get();
        ShadowActivity shadow = shadowOf(viewer);
        assertTrue(shadow.clickMenuItem(R.id.set_as_wallpaper));
        // Request code 2 is the one used for the set-wallpaper permission request.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        // Drains any intent the menu click started, so the null check below sees only what the
        // denied result triggers.
        shadow.getNextStartedActivity();

        // A denied result starts nothing.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        shadowOf(application()).grantPermissions(WRITE);
        // The permission is held and the result says granted, so the pending set goes ahead and
        // the chooser appears.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachDataChooser(shadow.getNextStartedActivity());
    }

    @Test
    public void rationaleDialogRequestsOnOkOnly() {
        Gallery150978_Content viewer = ViewerTest.open(0).get();
        // With a rationale wanted, the viewer shows an explanation dialog first instead of
        // requesting right away.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        View photo = viewer.pagerAdapter.pageFragments.get(0).get().getView().findViewById(R.id.photo);
        contextItem(photo, 0);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                shadowOf(rationale).getMessage().toString());
        // The negative button dismisses the dialog without any permission request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        contextItem(photo, 0);
        // The positive button requests the permission with the same code 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectly() {
        shadowOf(application()).grantPermissions(WRITE);
        // With activity checks on, starting an intent that no activity resolves fails, which is
        // how an unhandled chooser is brought about here.
        shadowOf(application()).checkActivities(true);
        Gallery150978_Content viewer = ViewerTest.open(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // The success toast waits for the wallpaper-changed broadcast, which is sent here
        // directly.
        application().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyThatFailsShowsTheFailureAndOffersNoFile() throws Exception {
        shadowOf(application()).grantPermissions(WRITE);
        Gallery150978_Content viewer = ViewerTest.open(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Drains the chooser from this first, successful set, which also created the app's folder.
        shadowOf(viewer).getNextStartedActivity();
        // The app's folder under Pictures becomes a plain file, so no copy can be written into it.
        File folder = copy("wallpaper.jpg").getParentFile();
        // All three steps must succeed: the copy and the folder are deleted, then a plain file
        // takes the folder's name.
        assertTrue(copy("wallpaper.jpg").delete() && folder.delete() && folder.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // After the failed copy no chooser is started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(viewer.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means the next check can only see a toast from the gallery.
        ShadowToast.reset();
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        contextItem(gridEntry(gallery, 0), 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The grid path shows the same failure, because it writes into the same folder.
        assertEquals(viewer.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThePhotoThroughTheAssetProvider() {
        Gallery150978 gallery = Robolectric.buildActivity(Gallery150978.class).setup().get();
        // Grid entry 2 with item 1 shares photo_blue; the viewer at index 1 shares photo_green
        // from its menu and from its photo's context menu.
        contextItem(gridEntry(gallery, 2), 1);
        assertShare(shadowOf(gallery).getNextStartedActivity(), "photo_blue.jpg");

        Gallery150978_Content viewer = ViewerTest.open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertShare(shadowOf(viewer).getNextStartedActivity(), "photo_green.jpg");
        View photo = viewer.pagerAdapter.pageFragments.get(1).get().getView().findViewById(R.id.photo);
        contextItem(photo, 1);
        assertShare(shadowOf(viewer).getNextStartedActivity(), "photo_green.jpg");
    }

    private static void assertShare(Intent chooser, String file) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is the provider's base address, then the asset folder, then the file
        // name, the same form the provider test opens.
        assertEquals(Uri.parse("content://com.mivorio.dev648834.app796582.provider.FileAssetProvider/" + ASSETS + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }
}
