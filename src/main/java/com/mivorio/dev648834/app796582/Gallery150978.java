/*
 * Shows the bundled asset photos in a grid and lets the user open a photo, set it as wallpaper, or
 * share it. onCreate sizes square columns from the display and builds PhotoAdapter, whose holders
 * forward taps to openContent and build a context menu tagged with the item's position. The
 * wallpaper action goes through a storage-permission check that stores selectedPosition, so
 * onRequestPermissionsResult can resume setPhotoAs. setPhotoAs copies the asset out with
 * prepareWallpaperUri and hands it to a "Set as" chooser, or writes it straight through
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which shows the
 * success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery150978 extends MivorioActivity implements ItemClickListener {

    /**
     * Static flags are read both by the activity and by the static PhotoViewHolder, where they
     * decide whether a context menu is attached and which items it holds. wallpaperSupported is
     * computed once, when the class loads.
     */
    private static boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;
    private static AdPolicy adPolicy = new AdPolicy();

    /**
     * -1 means no theme has been resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;
    PhotoAdapter adapter;

    private int unusedIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and back to false when that throws
     * IOException. WallpaperReceiver shows its toast only while this is true and then clears it.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both are filled in by onCreate: columnCount is the number of grid columns, and columnWidth
     * is the square thumbnail size handed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * The request code and the adapter position are kept across the asynchronous permission
     * prompt. When the user grants the permission, onRequestPermissionsResult uses
     * selectedPosition to continue the wallpaper action.
     */
    int permissionRequestCode;
    private int selectedPosition;

    /**
     * Copies the asset at this position into a public Pictures subfolder, asks the media scanner
     * to index it, and returns the copy's file URI. Returns null when the asset path is empty or
     * the copy fails.
     */
    private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        if (!"".equals(photoPath)) {
            Uri uri = Uri.parse(photoPath);
            if (null != uri) {

                String fileName = uri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // In wallpaper mode only the extension of the asset name is kept. For example,
                // "sunset.png" becomes base "wallpaper" with ".png", so successive copies are
                // named wallpaper.png, wallpaper1.png, and so on.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File wallpaperDir;
                // From API 8 the standard public Pictures directory is used; older devices get the
                // same path built by hand under the external storage root. Both branches end in
                // the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Rainbow Ruby Wallpapers");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Rainbow Ruby Wallpapers");
                }

                // Creates the subfolder and any missing parents on first use, so the copy has
                // somewhere to write.
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }
                File image = null;
                Uri imageUri;
                String fileUri = wallpaperDir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, fileName, fileExt);
                }
                if (fileUri != null) {
                    imageUri = Uri.parse(fileUri);
                    if (imageUri != null) {
                        image = new File(imageUri.getPath());
                    }
                } else {
                    imageUri = null;
                }
                // The copy and the scan run only when a target file could be named. An IOException
                // is logged and null is returned.
                if (image != null) {
                    try {
                        // openFd works only on assets stored uncompressed. A compressed asset
                        // throws FileNotFoundException, an IOException, which lands in the catch
                        // below and makes the result null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, image);
                        // The scan request asks the media scanner to index the new file. This lets
                        // setPhotoAs find it in MediaStore by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageUri = null;
                    }
                }
                return imageUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String suffix) {

        int count = 0;
        File file;
        String uniqueFilename = fileName + suffix;

        file = new File(dirPath, uniqueFilename);
        while (file.exists()) {
            count++;
            uniqueFilename = fileName + count + suffix;
            file = new File(dirPath, uniqueFilename);
        }

        return "file://" + dirPath + File.separator + uniqueFilename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Errors are printed and
     * rethrown so the caller can report failure. The finally block closes input and then output
     * whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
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
                throw e;
            }
        }
    }
    /**
     * Reads the photo_files array, which is a different array from the photo_index_files the
     * adapter shows, and prefixes the asset folder. An empty entry yields the literal "", which
     * callers test for by reference with != "". A built path is always a new string, so only the
     * empty case matches.
     */
    private String getPhotoPath(int position) {
        String[] items = getResources().getStringArray(R.array.Gallery150978_photo_files);
        return !"".equals(items[position]) ? "Gallery150978/gallery_796582_648834_150978/" + items[position] : "";
    }

    /**
     * On API 9 and up, or on devices with the quirk flag, the asset is copied to public storage
     * and offered to a "Set as" chooser. If no activity handles that, a custom picker is used if
     * one exists, and otherwise WallpaperManager. On older devices the asset is streamed straight
     * to WallpaperManager.
     */
    private void setPhotoAs(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatUtils.hasWallpaperQuirk()) {
                if (wallpaperSupported) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperSupported is necessarily true here, so prepareWallpaperUri
                        // takes its wallpaper naming branch.
                        Uri wallpaperUri = prepareWallpaperUri(position, wallpaperSupported);
                        if (wallpaperUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(wallpaperUri.getPath());

                        String imagePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's path. If one is found, its _ID is appended to the images content
                        // URI.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                    MediaStore.Images.Media._ID
                                }, MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                    imagePath
                                },
                                null);
                        Uri imageUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, imagePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageUri != null) {
                            // ATTACH_DATA with an image type opens the system's "use as" handlers.
                            // The grant flags let the chosen app read the MediaStore URI, and
                            // NEW_TASK is added to the chooser intent itself.
                            Intent imageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            imageIntent.setDataAndType(imageUri, "image/*");
                            imageIntent.putExtra("mimeType", "image/*");
                            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            imageIntent = Intent.createChooser(imageIntent, getString(R.string.set_as_chooser_title));
                            imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Analytics.trackEvent("Photo", "Set picture as", photoPath);
                            Analytics.trackAction("Photo", "Set picture as");
                            try {
                                startActivity(imageIntent);
                            } catch (ActivityNotFoundException e) {
                                if (CompatUtils.hasCustomWallpaperPicker()) {
                                    CompatUtils.openCustomWallpaperPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // The flag is raised before setStream because
                                                // setting the wallpaper broadcasts
                                                // ACTION_WALLPAPER_CHANGED, which WallpaperReceiver
                                                // turns into the success toast.
                                                wallpaperPending = true;
                                                try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                                Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                                                Analytics.trackAction("Photo", "Set as wallpaper");
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On this path no file is copied and no permission-dependent storage is touched;
                // the asset stream is applied directly.
                if (wallpaperSupported) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        try {
                            wallpaperPending = true;
                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                WallpaperManager.getInstance(this).setStream(stream);
                            }
                            Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                            Analytics.trackAction("Photo", "Set as wallpaper");
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity class by name and passes the tapped adapter position as
     * "index_position". CLEAR_TOP reuses an existing instance of that activity in the back stack.
     * If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openContent(int position) {
        try {
        	Class<?> contentClass = Class.forName("com.mivorio.dev648834.app796582.Gallery150978_Content");

            // Set up new activity
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Should never get here
        }
    }

    /**
     * Backs the grid with the photo_index_files string array; one cell per entry. Thumbnails come
     * from ImageLoader and are sized to thumbnailSize, the column width from onCreate.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        
        int photoFilesResId = R.array.Gallery150978_photo_index_files;
        
        String[] photoFiles;

        Resources resources;

        private int thumbnailSize;

        private ItemClickListener clickListener;

        /**
         * Forwards taps to the listener with the holder's adapter position. It also builds the
         * long-press menu, registered only when wallpaper or sharing is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View v, int thumbSize,
                    ItemClickListener listener) {
                super(v);

                clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperSupported || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbSize, which makes every thumbnail a square
                    // one column wide.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.openContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group id selects the action: 1
                // for wallpaper, 3 for share. If the holder has no position, getAdapterPosition
                // gives -1, which onContextItemSelected passes to the superclass.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private final LayoutInflater inflater;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.get(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int viewType) {
        	LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.index_grid_entry, viewGroup,
                    false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                int position) {
            // The asset path is set as the view's tag before loading. If the loader returns a
            // drawable at once, it is shown and the tag is cleared; otherwise the tag stays set
            // for the loadRequest.
            final PhotoViewHolder pvh = (PhotoViewHolder)viewHolder;
            if (pvh != null && pvh.thumbnail != null) {
                String photoPath = "Gallery150978/gallery_796582_648834_150978/" + photoFiles[position];
                ImageLoadRequest loadRequest = new ImageLoadRequest(pvh.thumbnail, photoPath);
                pvh.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageLoader.load(photoPath, loadRequest);
                if (drawable != null) {
                    pvh.thumbnail.setImageDrawable(drawable);
                    pvh.thumbnail.setTag(null);
                }
            }
        }
    }

    /**
     * On every ACTION_WALLPAPER_CHANGED it toasts success only when this activity raised
     * wallpaperPending, then lowers the flag so a later change does not toast again.
     */
    private final class WallpaperReceiver extends
            BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the menu group set in onCreateContextMenu, using the item id as the photo
     * position. Groups 1 to 3 are always reported as handled, even when the action is disabled or
     * nothing launches.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
        case 1:
            if (wallpaperSupported) {
                id = item.getItemId();
                // This value must match the literal 2 in the direct request below and case 2 in
                // onRequestPermissionsResult, which is where the grant resumes setPhotoAs.
                permissionRequestCode = 2;
                selectedPosition = id;
                if (checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // If the user has denied the permission before, an explanation dialog is shown
                    // first; only its OK button issues the request, and Cancel leaves the action
                    // dropped.
                    if (shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Gallery150978.this.requestPermissions(
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                    default:
                                        break;
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(
                                this);
                        alertBuilder
                                .setMessage(getString(R.string.file_save_permission_request))
                                .setPositiveButton(android.R.string.ok, onClick)
                                .setNegativeButton(android.R.string.cancel, onClick);
                        alertBuilder.create().show();
                    } else {
                        // No explanation needed, we can request the permission.
                        requestPermissions(
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                    }
                } else {
                	// The permission is already held, so the wallpaper is set at once without
                	// going through the result callback.
                	setPhotoAs(id);
                }
            }
            return true;

        case 2:
            return true;

        case 3:
            if (shareEnabled) {
            	Intent sendIntent = null;
            	
            	if (shareEnabled) {
                    // The photo is offered to a share chooser through a content URI on the app's
                    // asset provider, with the asset path appended. An empty asset path leaves
                    // sendIntent null, so nothing is started.
                    sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(item.getItemId());
                    if (photoPath != "") {
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev648834.app796582.provider.FileAssetProvider/"
                                        + photoPath));
                        sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    } else {
                        sendIntent = null;
                    }
                }
            	
            	if (sendIntent != null) {
            		startActivity(sendIntent);
            	}
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before anything else so a wallpaper change started from this
        // screen is always heard.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setupContentView();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
	        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
	                .getDefaultDisplay();
	        // Each column is a third of the shorter display side, and the count is rounded up to
	        // cover the full width before the width is shrunk to fit. For 1080×1920: width =
	        // min(360, 640) = 360, count = 3, and 3 is not below 3.0, so width stays 360. For
	        // 1920×1080: width = 360, count = 5, and 5 < 5.33 raises it to 6, so width = 1920/6 =
	        // 320.
	        columnWidth = Math.min(display.getWidth() / 3,
	                display.getHeight() / 3);
	        columnCount = display.getWidth() / columnWidth;
	        if (columnCount < (double)display.getWidth() / columnWidth)
	            columnCount++;
	        columnWidth = display.getWidth() / columnCount;
	
	        recyclerView.setHasFixedSize(true);
	
	        switch (layoutType) {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	        }
	        recyclerView.setLayoutManager(layoutManager);
	
	        adapter = new PhotoAdapter(this, columnWidth, this);
	        if (layoutType == 1) {
	            // Spacing is added only in grid mode.
	            recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
	        }
	        recyclerView.setAdapter(adapter);
        }
        
        // The banner ad goes into the content ad container whether or not the recycler was found.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout) ;
    	AdManager.setupBannerAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only request code 2, the storage request for the wallpaper action, is handled here. A
        // grant sets the wallpaper for the position stored before the prompt; a denial or an empty
        // result array drops the action.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	setPhotoAs(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final String[] getActivityClasses() {
        // Supplies the shared list of activity class names from resources to the base activity.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery150978_activity_title);
    }

    @Override
    protected final boolean shouldShowRatingPrompt() {
        // Delegates the decision to the static AdPolicy with the "none" key.
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final boolean shouldShowActionBar() { return false; }

    @Override
    protected final void setPhotoIndexLayout() {
        // Provides the layout for this screen; onCreate later looks up the recycler and the ad
        // container by id.
        setContentView(R.layout.photo_index_main);
    }

}
