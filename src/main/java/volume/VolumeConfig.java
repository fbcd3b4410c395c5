package volume;

/**
 * The storage volume an output folder lies on. Below API 29 the folder's path already names it (the
 * shared external storage), so nothing of it is read here.
 */
public final class VolumeConfig
{
}
