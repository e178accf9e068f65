package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Asks each header parser in list order and returns the first definite answer: an image type other
 * than UNKNOWN, or an orientation other than -1.
 */
public final class ImageHeaderParserChain {
    /**
     * Mark read limit of 5242880 bytes (5 MiB), set once before any parser runs.
     */
    public static final int MARK_READ_LIMIT = 5242880;

    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        // Each parser gets a new stream over the descriptor. Close errors are swallowed so they
        // never replace the parser's result or its exception.
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream rewindableStream = null;
                ImageHeaderParser.ImageType imageType;
                try {
                    rewindableStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    imageType = parser.getType(rewindableStream);
                } catch (Throwable th) {
                    if (rewindableStream != null) {
                        try {
                            rewindableStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    // This call runs on both the success and the failure path, after the stream is
                    // closed.
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    rewindableStream.close();
                } catch (IOException e) {
                }
                rewinder.rewindAndGet();
                return imageType;
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The reset below needs mark support, so a stream that reports none is wrapped first.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        final InputStream finalIs = is;
        // The stream is marked once here. Each parser then resets back to it, so every parser
        // reads the header from the same starting byte.
        is.mark(MARK_READ_LIMIT);
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(finalIs);
                } finally {
                    // The reset sits in finally, so the stream returns to the mark even when a
                    // parser throws.
                    finalIs.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType result = callback.getType(parsers.get(i));
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @RequiresApi(21)
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                InputStream rewindableStream = null;
                int orientation;
                try {
                    rewindableStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(rewindableStream, byteArrayPool);
                } catch (Throwable th) {
                    if (rewindableStream != null) {
                        try {
                            rewindableStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    rewindableStream.close();
                } catch (IOException e) {
                }
                rewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            // -1 means no orientation is known. getOrientationInternal uses the same value to mean "try the next
            // parser".
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        final InputStream finalIs = is;
        is.mark(MARK_READ_LIMIT);
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Same first-answer-wins loop as getTypeInternal, with -1 as the undecided value.
     */
    public static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers, OrientationReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int result = callback.getOrientation(parsers.get(i));
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return result;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
}
