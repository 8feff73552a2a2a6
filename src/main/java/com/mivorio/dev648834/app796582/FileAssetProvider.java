/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both open methods return AssetManager.openFd's descriptor
 * and turn an IOException into a FileNotFoundException with a localized message. query returns one
 * row with the name, an optional size, a fixed JPEG type and a data column. Insert, update and
 * delete change nothing.
 */
package com.mivorio.dev648834.app796582;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
extends ContentProvider {
    /**
     * Set in onCreate and used by the open and query methods.
     */
    private AssetManager assets;

    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, new Object[]{uri});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports zero rows deleted; nothing is stored.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assets = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: path "/images/a.jpg" becomes asset "images/a.jpg". openFd throws for assets
        // stored compressed in the package, which surfaces here as FileNotFoundException.
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) throw new FileNotFoundException(FileAssetProvider.getOpenErrorMessage(uri));
        try {
            return this.assets.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(FileAssetProvider.getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle options) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) throw new FileNotFoundException(FileAssetProvider.getOpenErrorMessage(uri));
        try {
            return this.assets.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(FileAssetProvider.getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns;
        long length = 0;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = this.assets.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    // Only the length is needed, so the descriptor is closed right away.
                    length = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                }
            }
            catch (IOException e) {
                // the size is then left out of the result
            }
        }
        // A zero length, which includes a failed open, drops the size column.
        if (length == 0) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (length == 0) {
            // Name and data both hold the last path segment, for example "a.jpg" for
            // "/images/a.jpg".
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
            return matrixCursor;
        }
        matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Reports zero rows updated.
        return 0;
    }
}
