/*
 * Shows the gallery's photos, which are bundled as app assets, in a swipeable pager with one
 * fragment per photo. Captions can be shown or hidden for all pages at once, and that choice
 * survives activity recreation. Photo paths come from one string-array resource plus a fixed asset
 * folder prefix, and the pager adapter reads the same array so indices match pages. Setting a
 * wallpaper runs through checkStoragePermission and then setPhotoAsWallpaper. That either streams
 * the asset straight into WallpaperManager, or exports a copy to public storage and hands it to
 * another app. A wallpaperPending flag is raised before each direct set, and a wallpaper-changed
 * receiver shows a success toast only while the flag is raised.
 */
package com.mivorio.dev648834.app796582;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery150978_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one policy object; here it only decides
     * whether the rating prompt is shown.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    int pendingIndex;
    /**
     * Both pager fields are assigned in onCreate, and every helper that touches them assumes
     * onCreate has already run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Holds 2 once checkStoragePermission runs, which is the request code that
     * onRequestPermissionsResult handles in its case 2.
     */
    private int permissionRequestCode;

    /**
     * Reacts only while wallpaperPending is true, which a direct WallpaperManager set raises just
     * beforehand. Wallpaper changes made elsewhere therefore show no toast. Clearing the flag
     * means one request gives at most one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Decides whether onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean useIntentIndex;
    /**
     * Fixed at construction from WallpaperSupport; it gates both wallpaper menu items and
     * setPhotoAsWallpaper.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * Starting caption state when nothing was saved; when false, the captions menu item is
     * removed.
     */
    private boolean captionsDefault;
    /**
     * Current caption state shared by all pages, saved and restored under the "CaptionState" key.
     */
    private boolean captionsVisible;
    private boolean wallpaperPending;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls always pair up over
     * the activity's life.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Stays null until onCreate; getItem hands it to each new page fragment.
     */
    private ImageLoader imageLoader;

    public Gallery150978_Content() {
        pendingIndex = -1;
        useIntentIndex = true;
        wallpaperEnabled = !WallpaperSupport.isDisabled();
        shareEnabled = true;
        captionsDefault = true;
        wallpaperReceiver = new WallpaperChangedReceiver();
        wallpaperPending = false;
        captionsVisible = captionsDefault;
        imageLoader = null;
    }

    /** Helper for exporting a photo to device storage */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        // Returns null when the photo path is empty, no target file could be built or the copy
        // fails. Callers must check for that before using the result.
        Uri output = null;
        String photoFile = getPhotoPath(index);
        // This compares references, not contents. It works because getPhotoPath returns the same
        // "" literal when the index is out of range or the entry is empty.
        if (photoFile != "") {
            Uri uri = Uri.parse(photoFile);
            if (uri != null) {
                // For an asset path ending in "beach.png", this yields filename "beach.png" and,
                // on the next line, the extension ".png".
                String filename = uri.getLastPathSegment();
                // Filter extension from filename
                String extension = filename.substring(filename.lastIndexOf("."));

                // With isWallpaper set, the export is always named "wallpaper" plus the source
                // extension. uniqueFileUri then adds a counter so older copies are not
                // overwritten.
                if (isWallpaper) {
                    // Filename for wallpaper
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // Example: source "beach.png" gives extension ".png" and base name
                        // "wallpaper", so the first export is "wallpaper.png".
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    // Filename for other exports
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                // Target directory
                File path;
                // From API 8 the shared Pictures folder comes from the platform; older releases
                // build the same kind of path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rainbow Ruby Wallpapers");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rainbow Ruby Wallpapers");
                }
                // If the folder still can't be made, opening the output stream in copyAssetToFile
                // throws, and the catch below turns that into a null result.
                if (!path.exists()) {
                    path.mkdirs();
                }

                File file = null;
                String pathname = path.getAbsolutePath();
                if (pathname != null) {
                    // Construct URI for file
                    String fileUri = uniqueFileUri(pathname, filename, extension);
                    if (fileUri != null) {
                        output = Uri.parse(fileUri);
                        if (output != null) {
                            file = new File(output.getPath());
                        }
                    }
                }

                if (file != null) {
                    try {
                        // Extract image to file
                        copyAssetToFile(getResources().getAssets().openFd(photoFile), file);
                        // Asks the media scanner to index the new file so setPhotoAsWallpaper's
                        // MediaStore query can find it. Scanning happens asynchronously, which is
                        // why that method also has an insert branch.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, output));
                    } catch (IOException e) {
                        // A failed copy returns null, so no missing or incomplete file is offered.
                        e.printStackTrace();
                        output = null;
                    }
                }
            }
        }
        return output;
    }



    /**
     * Returns the first free name by counting up from 1 on collisions. For example, with
     * "wallpaper.png" and "wallpaper1.png" present it returns ".../wallpaper2.png". It never
     * returns null, but the path can still be taken by another writer before the copy.
     */
    private static String uniqueFileUri(String pathname, String filename, String extension) {
        String uniqueFilename;
        String fileUri;
        int i = 0;
        uniqueFilename = filename + extension;
        File file = new File(pathname, uniqueFilename);
        while (file.exists()) {
            i++;
            uniqueFilename= filename + i + extension;
            file = new File(pathname, uniqueFilename);
        }
        fileUri = "file://" + pathname + File.separator + uniqueFilename;
        return fileUri;
    }

    /** Helper for triggering a fragment refresh */
    private void refreshPhotoFragment(int index, boolean showCaption, boolean animate) {
        // The bounds check lets onPageScrolled pass position + 1 for the last page without error.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the live fragment for that page or builds one, and also
            // records it in pageFragments.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /** Helper method for extracting asset file to external storage */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buff = new byte[8192];
        int count = 0;
        // Keeps the last IOException, so both streams are closed before the error is rethrown; a
        // failure while closing replaces an earlier copy failure.
        IOException lastEx = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((count = in.read(buff)) != -1) {
                out.write(buff, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            lastEx = e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                lastEx = e;
            }
        }

        // Rethrowing makes exportPhoto treat any copy or close error as a failed export.
        if (lastEx != null) {
            throw lastEx;
        }
    }

    /** Helper for creating share intent chooser */
    private Intent createShareIntent(int index) {
        // Returns null when sharing is off or the index has no photo; the caller is expected to
        // check for null.
        Intent intent = null;
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                // Attach image to intent
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // The shared stream is a content URI made of the provider authority followed
                    // by the asset path, not a file on storage.
                    Uri uri = Uri.parse("content://com.mivorio.dev648834.app796582.provider.FileAssetProvider/" + photoPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }

            intent = shareIntent != null ? Intent.createChooser(shareIntent, getString(R.string.share_using)) : null;
        }
        return intent;
    }

    /** Helper for retrieving path of a photo based on its index */
    private String getPhotoPath(int index) {
        // Example: if entry 0 is "a.jpg", index 0 gives
        // "Gallery150978/gallery_796582_648834_150978/a.jpg", while index -1, an index past the
        // end or an empty entry gives "".
        String item = "";
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery150978_photo_files);
        if (index >= 0 && index < files.length) {
            if (!"".equals(files[index])) {
                item = "Gallery150978/gallery_796582_648834_150978/" + files[index];
            }
        }
        return item;
    }

    /** Helper for using a photo as the devices wallpaper */
    private void setPhotoAsWallpaper(int index) {
        // Picks one of two paths. Old releases without the quirk stream the asset straight into
        // WallpaperManager. Everything else exports a copy, resolves it to a MediaStore URI and
        // offers it to other apps through a "set as" chooser.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatUtils.hasWallpaperQuirk()) {
                // Obtain path of selected photo
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // Retrieve wallpaper manager and set photo as wallpaper
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast finds it set;
                        // the catch lowers it again when the set fails.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream photoStream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(Gallery150978_Content.this).setStream(photoStream);
                        }
                        Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.trackAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        // Failed to set wallpaper
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    // Obtain path of selected photo
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // Passing wallpaperEnabled, which is true here, asks exportPhoto for a
                        // "wallpaper" file name. The result is null when the export failed.
                        Uri uri = exportPhoto(index, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Convert to MediaStore URI
                        File file = new File(uri.getPath());
                        uri = null;
                        String filePath = file.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // If neither the lookup nor the insert gave a URI, the method ends here
                        // with no message.
                        if (uri != null) {
                            // Create intent
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app handles the chooser open the
                            // MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Log usage and start intent
                            Analytics.trackEvent("Photo", "Set picture as", photoPath);
                            Analytics.trackAction("Photo", "Set picture as");
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (CompatUtils.hasCustomWallpaperPicker()) {
                                    CompatUtils.openCustomWallpaperPicker(this);
                                } else {
                                    try {
                                        // Standard fallback
                                        if (photoPath != "") {
                                            // Retrieve wallpaper manager and set photo as wallpaper
                                            try {
                                                wallpaperPending = true;
                                                try (InputStream photoStream = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(Gallery150978_Content.this).setStream(photoStream);
                                                }
                                                Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                                                Analytics.trackAction("Photo", "Set as wallpaper");

                                            } catch (IOException ex) {
                                                // Failed to set wallpaper
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Helper for checking and requesting external storage permission */
    private void checkStoragePermission()
    {
        // Must match the case 2 in onRequestPermissionsResult, which continues the wallpaper flow
        // after the user answers.
        permissionRequestCode = 2;

        // Check if permission has already been granted
        int perm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (perm != PackageManager.PERMISSION_GRANTED){
            // Check if a permission rationale needs to be displayed
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Gallery150978_Content.this.requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                String message = getString(R.string.file_save_permission_request);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();
            } else {
                // Request external storage permission
                Gallery150978_Content.this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // With the permission already held, the flow goes straight to the page now showing.
            setPhotoAsWallpaper(photoPager.getCurrentItem());
        }
    }

    /** OnPageChangeListener interface */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both visible pages, this one and the one to its right, get the current
        // caption state without animation. A neighbour created mid-swipe therefore matches.
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean shouldShowActionBar() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        photoPager.pageState = null;
        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        // Create list of all item classes
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery150978_activity_title);
    }

    @Override
    protected final boolean shouldShowRatingPrompt() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final void setPhotoIndexLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style passes
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int themeStyle = super.getThemeStyle();
        if (themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return themeStyle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // Get index of currently selected item
        int currentIndex = photoPager.getCurrentItem();
        if (currentIndex != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
            // consumed without action, and other groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Returning here skips the result = true below, so the superclass alone
                    // decides the result.
                    return super.onContextItemSelected(item);
            }

            result = true;
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must exist before findViewById, and captionsVisible and
        // imageLoader must be set before the adapter can build pages that read them.
        super.onCreate(savedInstanceState);

        setupContentView();

        // Restore saved instance state
        if (savedInstanceState != null) {
            // Defaults to true when the bundle lacks the key.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // Create image loader
        imageLoader = ImageLoader.get(this);

        // Create wallpaper set receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // Refer to layout and initialize view pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        photoPager = findViewById(R.id.pager);
        // Set margin for pager as 16dp
        photoPager
                .setPageMargin((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);

        photoPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            // Get selected index
            int index = -1;
            Bundle extras = this.getIntent().getExtras();
            // Without extras, or when the extra is missing or -1, the pager stays on its default
            // first page.
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Passing false jumps straight to the page without a scroll animation.
                photoPager.setCurrentItem(index, false);
            }
        }

        // Set up advert in content layout
        AdManager.setupBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 (wallpaper) and 3 (share) are what onContextItemSelected switches on; the
        // item ids are all 0.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove optional menu items
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share icon
        if (shareEnabled) {
            // The share item is added in code rather than in the menu resource, so it is dropped
            // entirely when sharing is off; onOptionsItemSelected handles it by its R.id.share id.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove receivers
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The page in view animates its caption change, and other live pages switch
                // without animation. Pages not yet created pick up captionsVisible in getItem.
                captionsVisible = !captionsVisible;
                int current = photoPager.getCurrentItem();
                refreshPhotoFragment(current, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> weak = pagerAdapter.pageFragments.get(i);
                    // A page may have no entry or a cleared weak reference, and both cases are
                    // skipped.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (weak != null ? weak.get() : null);
                    if (i != current) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                break;
            case R.id.share:
                // Share current photo
                Intent share = createShareIntent(photoPager.getCurrentItem());
                startActivity(share);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(photoPager.getCurrentItem());
                }
                break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key and default as onCreate, so either restore path gives the same
            // state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** Pager adapter for photo viewer fragments */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each page position to a weak reference to its live fragment, so the map never keeps
         * a destroyed fragment alive. Entries are cleared but never removed, which leaves stale
         * keys with empty references.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            pageFragments = new HashMap<>();
        }

        /** Methods implemented for FragmentStatePagerAdapter */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weak = pageFragments.get(position);
            if (weak != null) {
                weak.clear();
            }
        }

        @Override
        public final int getCount() {
            // Count number of photos in data-source
            Resources resources = getResources();
            // Reads the resource array on every call, so the page count always follows the same
            // array getPhotoPath uses.
            return resources.getStringArray(R.array.Gallery150978_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Return fragment for given photo path
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery150978_photo_files);
                // The files, titles and captions arrays are indexed by the same position, so they
                // must have the same length or this throws ArrayIndexOutOfBoundsException.
                String[] titles = resources.getStringArray(R.array.Gallery150978_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery150978_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each fragment starts with the caption state current at creation time; later
                    // toggles reach it through setCaptionVisible.
                    fragment = PhotoViewerFragment.newInstance("Gallery150978/gallery_796582_648834_150978/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns a restored fragment or calls getItem. Updating the map
            // on every call keeps it pointing at the current instance after recreation.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment viewer = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weak = pageFragments.get(position);
                if (weak != null) {
                    weak.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(viewer));
            }
            return fragment;
        }
    }
}
