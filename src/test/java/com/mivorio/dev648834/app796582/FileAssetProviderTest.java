/*
 * Checks the content provider that serves bundled asset files to other apps by content URI, and
 * checks Glide's app-wide setup. Each URI is the provider's base address followed by an asset
 * path. The type, query row, plain open and typed open the resolver returns are compared against
 * bytes read straight from the asset manager. A path with no asset must be reported as not found.
 */
package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Base URI of the provider; the asset path is appended to it as is.
     */
    private static final String PROVIDER = "content://com.mivorio.dev648834.app796582.provider.FileAssetProvider/";
    private static final String RED = "Gallery150978/gallery_796582_648834_150978/photo_red.jpg";

    /**
     * Reads the stream to its end and closes it through try-with-resources, even when reading
     * throws.
     */
    private static byte[] read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesTheSharedAssetToTheReceivingApp() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + RED);
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(RED));
        assertEquals("image/jpeg", resolver.getType(uri));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The query answers with these four columns in this order, so index 0 is the display
            // name and index 1 the size.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_red.jpg", cursor.getString(0));
            // The reported size equals the asset's length in bytes.
            assertEquals(asset.length, cursor.getLong(1));
        }
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
        // A typed open with an image wildcard yields the same bytes as the plain open.
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but without the size column.
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The exception message names the full URI that could not be opened.
            assertEquals("Unable to open file: " + uri, expected.getMessage());
        }
    }

    @Test
    public void glideStartsWithTheAppsConfiguration() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The decode format is read by reflection; ARGB_8888 shows the app's Glide configuration
        // was applied when Glide first started.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }
}
