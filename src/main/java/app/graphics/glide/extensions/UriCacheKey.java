package app.graphics.glide.extensions;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A simple extension to provide a unique key for every
 * {@link Uri} based on its file changes.
 */
public final class UriCacheKey implements Key
{
    private final String cacheKey;

    public UriCacheKey(Uri uri, long dateModified, long fileSize, int orientation)
    {
        final String path = uri.getPath();
        // A Uri without a path cannot be keyed and is rejected.
        if (TextUtils.isEmpty(path))
        {
            throw new IllegalArgumentException("Missing Uri path.");
        }

        // A change in modification date, size or orientation gives a new key, so an edited file
        // gets a fresh cache entry. For example, "/a/b.jpg", 1700, 2048 and 90 give
        // "/a/b.jpg_1700_2048_90".
        cacheKey =
                path.concat("_")
                        .concat(String.valueOf(dateModified)).concat("_")
                        .concat(String.valueOf(fileSize)).concat("_")
                        .concat(String.valueOf(orientation));
    }

    /**
     * Returns a hash code for this object.
     *
     * @return  a hash code value for this object.
     */
    @Override
    public int hashCode()
    {
        return cacheKey.hashCode();
    }

    /**
     * Two keys are equal when their cache key strings are equal.
     *
     * @param obj  the object to compare this key against
     * @return  {@code true} if the given object is an equal key, {@code false} otherwise
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof UriCacheKey)
        {
            // compareTo returning 0 matches String equality, which keeps this consistent with
            // hashCode.
            return cacheKey.compareTo(((UriCacheKey) obj).cacheKey) == 0;
        }

        return false;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
        // The disk key comes from the same string as equals, so equal keys share one disk entry.
        messageDigest.update(cacheKey.getBytes());
    }

    @Override
    public String toString()
    {
        return cacheKey;
    }
}
