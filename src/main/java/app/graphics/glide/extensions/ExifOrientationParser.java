/*
 * Supplies Glide with image orientation read from EXIF data, while reporting every image type as
 * unknown. Both orientation overloads end in the stream version, which parses EXIF with the
 * platform ExifInterface.
 */
package app.graphics.glide.extensions;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.media.ExifInterface;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifOrientationParser
    implements ImageHeaderParser {




    /**
     * Type detection is not done here: both getType overloads return UNKNOWN whatever the input.
     */
    @Override public ImageType getType(InputStream stream) {
        return ImageType.UNKNOWN;
    }


    @Override public ImageType getType(ByteBuffer buffer) {
        return ImageType.UNKNOWN;
    }


    @Override public int getOrientation(InputStream stream, ArrayPool arrayPool)
        throws IOException {
        // The constructor reads the stream, and a read failure surfaces as the IOException this
        // method declares.
        ExifInterface exif = new ExifInterface(stream);


        // If the orientation tag is missing, the result is ORIENTATION_NORMAL rather than an
        // error.
        int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // ORIENTATION_UNDEFINED (0) is mapped to Glide's UNKNOWN_ORIENTATION, and any other tag
        // value is passed on unchanged.
        return (result == ExifInterface.ORIENTATION_UNDEFINED) ? ImageHeaderParser.UNKNOWN_ORIENTATION : result;
    }


    /**
     * The buffer is read as a stream, the same way.
     */
    @Override public int getOrientation(ByteBuffer buffer, ArrayPool arrayPool)
        throws IOException {
        return getOrientation(ByteBufferUtil.toStream(buffer), arrayPool);
    }
}
