/*
 * Checks ImageHeaderParserChain's static lookups with a chain where a parser that reads part of
 * the header and gives up runs before DefaultImageHeaderParser. Stream, ByteBuffer and null inputs
 * all go through the same list.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageHeaderParserChainTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0};

    /** Reads part of the header and has no answer, so the next parser must start from the mark again. */
    private static final ImageHeaderParser UNDECIDED = new ImageHeaderParser() {
        public ImageType getType(InputStream is) throws IOException {
            is.skip(4);
            return ImageType.UNKNOWN;
        }

        // The ByteBuffer form moves no position, so only the stream case asks the chain to rewind.
        public ImageType getType(ByteBuffer byteBuffer) {
            return ImageType.UNKNOWN;
        }

        public int getOrientation(InputStream is, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool byteArrayPool) {
            return UNKNOWN_ORIENTATION;
        }

        public int getOrientation(ByteBuffer byteBuffer, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool byteArrayPool) {
            return UNKNOWN_ORIENTATION;
        }
    };

    /**
     * UNDECIDED comes first, so every lookup has to pass over its UNKNOWN answer before the
     * default parser runs.
     */
    private final List<ImageHeaderParser> parsers = Arrays.asList(UNDECIDED, new DefaultImageHeaderParser());

    @Test
    public void pngAndJpegAreToldApart() throws IOException {
        LruArrayPool pool = new LruArrayPool();
        // The default parser reports the PNG header as PNG_A. The same pool serves both stream
        // lookups.
        assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserChain.getType(parsers, new ByteArrayInputStream(PNG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserChain.getType(parsers, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(JPEG)));
    }

    @Test
    public void noStreamIsUnknown() throws IOException {
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, (InputStream) null, new LruArrayPool()));
        // With no stream the orientation lookup gives -1, and the type lookup above gives UNKNOWN.
        assertEquals(-1, ImageHeaderParserChain.getOrientation(parsers, (InputStream) null, new LruArrayPool()));
    }
}
