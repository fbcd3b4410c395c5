package app.graphics.glide.extensions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Registers the app's Glide extensions; named in the manifest, where Glide finds it.
 */
@SuppressWarnings("deprecation")
public final class MediaGlideModule implements GlideModule
{
    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final GlideBuilder builder)
    {
        // Glide's default options serve.
    }

    @Override
    public void registerComponents(@NonNull final Context context, @NonNull final Glide glide, @NonNull final Registry registry)
    {
        registry.register(new ExifOrientationParser());
    }
}
