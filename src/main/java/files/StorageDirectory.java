package files;

import android.net.Uri;

import java.io.File;

import volume.VolumeConfig;

/**
 * A folder on a storage volume, by its path.
 */
public final class StorageDirectory
{
    private final File directory;

    public StorageDirectory(final VolumeConfig config, final String rootPath)
    {
        this(new File(rootPath));
    }

    private StorageDirectory(final File directory)
    {
        this.directory = directory;
    }

    /** The folder of that name inside this one. */
    public StorageDirectory child(final String name)
    {
        return new StorageDirectory(new File(directory, name));
    }

    public boolean exists()
    {
        return directory.exists();
    }

    public boolean mkdirs()
    {
        return directory.mkdirs();
    }

    public boolean isDirectory()
    {
        return directory.isDirectory();
    }

    public boolean canRead()
    {
        return directory.canRead();
    }

    public boolean canWrite()
    {
        return directory.canWrite();
    }

    public Uri getUri()
    {
        return Uri.fromFile(directory);
    }
}
