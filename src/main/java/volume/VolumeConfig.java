package volume;

/**
 * The storage volume that media folders are made on. Folders on it are plain file paths, so a
 * StorageDirectory needs nothing more from it than to hand it on to its children.
 */
public final class VolumeConfig
{
}
