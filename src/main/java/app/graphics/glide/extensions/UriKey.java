/*
 * Identifies a Uri-based image in Glide's memory and disk caches by one string built from its
 * path, length, date and orientation. A change in any of these four values gives a different key.
 */
package app.graphics.glide.extensions;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class UriKey
    implements Key {


    private final String id;


    public UriKey(Uri uri, long length, long date, int orientation) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Missing Uri path.");
        }
        // For example, path /a.jpg, length 2048, date 99 and orientation 6 give the id
        // /a.jpg_2048_99_6. Scheme and authority are not part of it.
        id = path
            .concat("_").concat(String.valueOf(length))
            .concat("_").concat(String.valueOf(date))
            .concat("_").concat(String.valueOf(orientation))
        ;
    }



    @Override
    public void updateDiskCacheKey(
        @NonNull MessageDigest messageDigest
    ) {
        // The digest receives the id's bytes in the platform default charset, so disk-cache
        // identity follows the same string that equals compares.
        messageDigest.update(id.getBytes());
    }



    @Override
    public boolean equals(Object object) {
        // A compareTo result of 0 is plain string equality, which keeps equals consistent with
        // hashCode below.
        return object instanceof UriKey
            && id.compareTo(((UriKey) object).id) == 0;
    }


    @Override
    public int hashCode() {
        return id.hashCode();
    }


    @NonNull
    @Override
    public String toString() {
        return id;
    }
}
