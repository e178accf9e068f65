package app.media;

import java.io.Closeable;
import java.io.IOException;

import org.opencv.core.Mat;

/**
 * 释放 Mat、关闭流。
 */
public class MatUtils {

    /**
     * Releases each Mat given; nulls, in the list or as the array, are skipped.
     */
    public static void release(Mat... mats) {
        if (mats == null) {
            return;
        }
        for (Mat mat : mats) {
            if (mat != null) {
                mat.release();
            }
        }
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
