package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import h.m0_2;
import h.o0_2;
import h.s0_2;

import h6.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o6.a0_2;

/**
 * Asks each header parser in list order and returns the first definite answer: an image type other
 * than UNKNOWN, or an orientation other than -1.
 */
public final class a_2 {
    /**
     * Mark read limit of 5242880 bytes (5 MiB), set once before any parser runs.
     */
    public static final int a = 5242880;

    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    @m0_2
    @s0_2(21)
    public static ImageHeaderParser.ImageType d(@m0_2 List<ImageHeaderParser> parsers, @m0_2 final ParcelFileDescriptorRewinder rewinder, @m0_2 final b_2 byteArrayPool) throws IOException {
        // Each parser gets a new stream over the descriptor. Close errors are swallowed so they
        // never replace the parser's result or its exception.
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream rewindableStream = null;
                ImageHeaderParser.ImageType imageType;
                try {
                    rewindableStream = new a0_2(new FileInputStream(rewinder.c().getFileDescriptor()), byteArrayPool);
                    imageType = parser.d(rewindableStream);
                } catch (Throwable th) {
                    if (rewindableStream != null) {
                        try {
                            rewindableStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    // This call runs on both the success and the failure path, after the stream is
                    // closed.
                    rewinder.c();
                    throw th;
                }
                try {
                    rewindableStream.close();
                } catch (IOException e) {
                }
                rewinder.c();
                return imageType;
            }
        });
    }

    @m0_2
    public static ImageHeaderParser.ImageType e(@m0_2 List<ImageHeaderParser> parsers, @o0_2 InputStream is, @m0_2 b_2 byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The reset below needs mark support, so a stream that reports none is wrapped first.
        if (!is.markSupported()) {
            is = new a0_2(is, byteArrayPool);
        }
        final InputStream finalIs = is;
        // The stream is marked once here. Each parser then resets back to it, so every parser
        // reads the header from the same starting byte.
        is.mark(a);
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.d(finalIs);
                } finally {
                    // The reset sits in finally, so the stream returns to the mark even when a
                    // parser throws.
                    finalIs.reset();
                }
            }
        });
    }

    @m0_2
    public static ImageHeaderParser.ImageType f(@m0_2 List<ImageHeaderParser> parsers, @o0_2 final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.a(byteBuffer);
            }
        });
    }

    @m0_2
    public static ImageHeaderParser.ImageType g(@m0_2 List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType result = callback.a(parsers.get(i));
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @s0_2(21)
    public static int a(@m0_2 List<ImageHeaderParser> parsers, @m0_2 final ParcelFileDescriptorRewinder rewinder, @m0_2 final b_2 byteArrayPool) throws IOException {
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream rewindableStream = null;
                int orientation;
                try {
                    rewindableStream = new a0_2(new FileInputStream(rewinder.c().getFileDescriptor()), byteArrayPool);
                    orientation = parser.c(rewindableStream, byteArrayPool);
                } catch (Throwable th) {
                    if (rewindableStream != null) {
                        try {
                            rewindableStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    rewinder.c();
                    throw th;
                }
                try {
                    rewindableStream.close();
                } catch (IOException e) {
                }
                rewinder.c();
                return orientation;
            }
        });
    }

    public static int b(@m0_2 List<ImageHeaderParser> parsers, @o0_2 InputStream is, @m0_2 final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            // -1 means no orientation is known. c uses the same value to mean "try the next
            // parser".
            return -1;
        }
        if (!is.markSupported()) {
            is = new a0_2(is, byteArrayPool);
        }
        final InputStream finalIs = is;
        is.mark(a);
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(finalIs, byteArrayPool);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Same first-answer-wins loop as g, with -1 as the undecided value.
     */
    public static int c(@m0_2 List<ImageHeaderParser> parsers, f_2 callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int result = callback.a(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }
}
