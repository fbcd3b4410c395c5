/*
 * Maps file names to a fixed set of formats by lower-cased extension. fromFileName scans ALL in
 * order and returns the first format that lists the extension. Each format carries a display name,
 * returned by toString, and a public type code.
 */
package mediaformat;

import java.util.Locale;

/**
 * The media formats the gallery lists, told apart by file extension. Type 1 is a still or animated
 * image, type 2 a video.
 */
public final class MediaFormats
{
    /**
     * A format with several extensions matches any of them, so both "a.jpg" and "a.JPEG" give
     * JPEG.
     */
    public static final Format JPEG = new Format("JPEG", 1, "jpg", "jpeg");
    public static final Format PNG = new Format("PNG", 1, "png");
    public static final Format BMP = new Format("BMP", 1, "bmp");
    public static final Format WBMP = new Format("WBMP", 1, "wbmp");
    public static final Format GIF = new Format("GIF", 1, "gif");
    public static final Format HEIF = new Format("HEIF", 1, "heic", "heif");
    public static final Format WEBP = new Format("WEBP", 1, "webp");
    public static final Format MP4 = new Format("MP4", 2, "mp4");
    public static final Format THREE_GP = new Format("3GP", 2, "3gp");
    public static final Format WEBM = new Format("WEBM", 2, "webm");

    /**
     * fromFileName only finds formats in this array, so a new constant must be added here as well.
     */
    private static final Format[] ALL = {JPEG, PNG, BMP, WBMP, GIF, HEIF, WEBP, MP4, THREE_GP, WEBM};

    private MediaFormats()
    {
    }

    /**
     * The format of a file by its extension, or null when it is no media.
     */
    public static Format fromFileName(final String name)
    {
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
        // is used, so "jpg" alone gives JPEG and "photo" gives null. A trailing dot leaves an
        // empty extension, which matches nothing. Locale.ROOT keeps the lower-casing independent
        // of the device language.
        final String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (final Format format : ALL) {
            for (final String known : format.extensions) {
                if (known.equals(extension)) {
                    return format;
                }
            }
        }
        return null;
    }

    public static final class Format
    {
        public final int type;
        private final String name;
        private final String[] extensions;

        Format(final String name, final int type, final String... extensions)
        {
            this.name = name;
            this.type = type;
            this.extensions = extensions;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
