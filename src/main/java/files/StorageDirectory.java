/*
 * Pairs a java.io.File path with the volume config it belongs to. child builds a nested folder
 * that carries the same config. The other methods ask the file system at each call, so their
 * answers can change between calls.
 */
package files;

import android.net.Uri;

import java.io.File;

import volume.VolumeConfig;

/**
 * A folder on a storage volume.
 */
public final class StorageDirectory
{
    /**
     * Handed unchanged to every child; nothing in this class reads it.
     */
    private final VolumeConfig config;
    private final File file;

    public StorageDirectory(final VolumeConfig config, final String path)
    {
        this.config = config;
        // Nothing touches the file system here, so the folder need not exist yet.
        this.file = new File(path);
    }

    public StorageDirectory child(final String name)
    {
        return new StorageDirectory(config, new File(file, name).getPath());
    }

    public boolean exists()
    {
        return file.exists();
    }

    public boolean mkdirs()
    {
        return file.mkdirs();
    }

    public boolean isDirectory()
    {
        return file.isDirectory();
    }

    public boolean canRead()
    {
        return file.canRead();
    }

    public boolean canWrite()
    {
        return file.canWrite();
    }

    public Uri getUri()
    {
        return Uri.fromFile(file);
    }
}
