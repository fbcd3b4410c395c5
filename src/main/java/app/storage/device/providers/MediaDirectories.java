/*
 * Finds where media is written. Below Android Q, getOutputLocation resolves an app folder inside
 * the public DCIM directory. It creates the folder if needed, checks that it is a readable and
 * writable directory, and returns its Uri. On Q and later it returns null. getRelativePath gives
 * the DCIM-relative path of the same folder.
 */
package app.storage.device.providers;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import files.StorageDirectory;

import paths.PathUtils;

import strings.StringConcat;

import android.text.TextUtils;

import volume.VolumeConfig;

import java.io.IOException;

public final class MediaDirectories {
    private static final String DCIM_DIRECTORY = Environment.DIRECTORY_DCIM;
    private static String cachedPath;
    private static final String APP_FOLDER_NAME = "Cameringo";

    public static Uri getOutputLocation(final VolumeConfig config,
                                        final int mediaType) throws IOException {
        // The caller must be able to read and write the contents of the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on this method gives no filesystem location, so callers receive null.
            return null;
        } else {
            final String rootPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new UnsupportedOperationException(
                        "Environment paths are not supported in Android Q.");
            } else {
                rootPath = getRootPath(mediaType);
            }

            final StorageDirectory directory = new StorageDirectory(
                    config, rootPath).child(APP_FOLDER_NAME);

            // Checks run in order: a missing folder that can't be created, then a path that is not
            // a directory, then missing read or write access. Each one throws IOException with its
            // own message.
            if (!directory.exists() && !directory.mkdirs()) {
                throw new IOException("Failed to create the output media location.");
            } else if (!directory.isDirectory()) {
                final StringBuilder builder =
                        StringConcat.builder("Output media location is not a directory: ")
                                .append(directory.getUri().toString());

                throw new IOException(builder.toString());
            } else if (!directory.canRead() || !directory.canWrite()) {
                throw new IOException("Output media location is not accessible.");
            } else {
                return directory.getUri();
            }
        }
    }

    public static String getRelativePath(final int mediaType) {
        // Every mediaType gets the same result: DCIM, the separator, then the app folder name.
        return DCIM_DIRECTORY.concat(PathUtils.SEPARATOR).concat(APP_FOLDER_NAME);
    }

    private static String getRootPath(final int mediaType) throws IOException {
        // The DCIM path is looked up once and cached in a static field, always ending with the
        // separator. isEmpty treats the initial null as not yet cached.
        if (TextUtils.isEmpty(cachedPath)) {
            String path = Environment.getExternalStoragePublicDirectory(DCIM_DIRECTORY).getPath();
            String separator = PathUtils.SEPARATOR;

            if (!path.endsWith(separator)) {
                path = StringConcat.concat(path, separator);
            }

            cachedPath = path;
        }

        return cachedPath;
    }
}
