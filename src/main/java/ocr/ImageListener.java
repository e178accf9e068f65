/*
 * Takes screen-capture frames from an ImageReader, turns each into a Bitmap and rotates it in
 * vertical mode. It then crops black bands, rescales the result to 1080 rows and hands the OpenCV
 * Mat to a single-thread executor that runs the recognizer. The constructor picks that recognizer:
 * the last built-in detector that accepts the settings, or else a ScreenHandler found by matching
 * description, whose results go to the callback on the UI thread. Frames are dropped while a
 * recognition runs or within 150 ms of the last accepted frame. In non-vertical mode, display
 * rotation changes are reported to the callback, and upright frames are skipped.
 */
package ocr;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;
import android.view.WindowManager;

import app.cardscan.CardRecognizer;
import app.cardscan.DoudizhuRecognizer;
import app.cardscan.FriedCardDetectorThree;
import app.cardscan.FriedCardDetectorTwo;
import app.cardscan.FriedKingDetector;
import app.cardscan.SwordCardDetector;

import app.media.DebugLogger;
import app.media.ImageUtils;

import app.ocr.Flag;
import app.ocr.RecognizerType;
import app.ocr.ScreenHandler;

import card.follow.CardCallback;

import kotlin.Unit;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import legal.RoomType;
import legal.Settings2;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import org.opencv.core.Rect;
import org.opencv.core.Size;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ImageListener implements ImageReader.OnImageAvailableListener {
    public final RoomType settings;
    public final CardCallback callback;
    public final WindowManager windowManager;
    /**
     * Stays null if no detector accepts the settings and no RecognizerType description matches.
     */
    public FrameListener recognizer;
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Volatile because the executor thread writes it while onImageAvailable reads it on the
     * reader's thread.
     */
    public volatile boolean processing;
    public static boolean enabled = true;
    /**
     * Starting at -1 lets the first frame pass the time check.
     */
    public long nextFrameTime = -1;
    /**
     * Starting at ROTATION_0 means a capture that begins upright reports no orientation change
     * until the display turns.
     */
    public int lastRotation = Surface.ROTATION_0;

    public ImageListener(RoomType settings, WindowManager windowManager, CardCallback callback) {
        this.settings = settings;
        this.windowManager = windowManager;
        this.callback = callback;

        // the last detector that accepts the settings wins
        for (FrameListener frameListener : Arrays.asList(
                new FriedKingDetector(),
                new FriedCardDetectorTwo(),
                new FriedCardDetectorThree(),
                new SwordCardDetector(),
                new CardRecognizer(),
                new DoudizhuRecognizer()
        )) {
            if (frameListener.accepts(settings)) {
                recognizer = frameListener;
            }
        }

        // Fallback used only when no detector accepted the settings; the break makes the first
        // RecognizerType with an equal description win.
        if (this.recognizer == null) {
            for (RecognizerType type : RecognizerType.values()) {
                if (type.getDesc().equals(settings.getDesc())) {
                    ScreenHandler<? extends Flag> handler = type.getHandler().invoke();
                    handler.setCallback(flag -> {
                        postCallback(callback, flag);

                        return Unit.INSTANCE;
                    });
                    this.recognizer = new FrameListener() {

                        @Override
                        public void process(Mat mat) {
                            handler.handleImage(mat);
                        }

                        @Override
                        public boolean accepts(RoomType setting) {
                            // Returns false because this adapter is never put through the
                            // selection loop above, which has already run.
                            return false;
                        }
                    };
                    break;
                }
            }
        }
    }

    /**
     * Runs on the executor thread. Any Throwable from the recognizer is logged and reported to the
     * crash reporter, so the worker thread survives, and finally always clears processing so
     * frames are accepted again.
     */
    private void recognize(Mat processed) {
        processing = true;
        try {
            long t = System.currentTimeMillis();
            recognizer.process(processed);
            DebugLogger.log("onImageAvailable: ocrTime: " + (System.currentTimeMillis() - t));
        } catch (Throwable t) {
            com.tencent.bugly.crashreport.BuglyLog.e("com.example.scanner", "解码异常", t);
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(t);
        } finally {
            processing = false;
        }
    }

    /**
     * Called on the UI thread through postCallback.
     */
    public static void dispatch(CardCallback callback, Flag flag) {
        callback.onResult(flag);
    }

    /**
     * Returns Unit.INSTANCE so it can serve directly as the result of the handler callback above.
     */
    public static Unit postCallback(final CardCallback callback, Flag flag) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(() -> dispatch(callback, flag));

        return Unit.INSTANCE;
    }

    /**
     * Finds the first and last rows that are not almost black. It crops to them and scales the
     * band to a height of 1080 while keeping the aspect ratio. With Settings2.showAtTop, it first
     * zeroes a strip of fill rows at the top of the bitmap.
     */
    public final Mat preprocess(Bitmap bitmap) {
        Mat dstMat = new Mat();

        Mat source = ImageUtils.toMat(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int top;
        int bottom;
        // Scales the 45 dp strip to a screen whose shorter side is 1080 px; with a 720 px short
        // side, rate is 1.5, so 90 px becomes 135.
        float rate = 1080.0f / Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        int fill = (int) (SizeUtils.dp2px(45.0F) * rate);
        // find the last and the first row that is not almost black
        loop:
        for (bottom = height - 1; bottom > 0; bottom--) {
            for (int j = 0; j < width; j++) {
                double[] pixel = source.get(bottom, j);
                if (pixel[0] > 10D || pixel[1] > 10D || pixel[2] > 10D) {
                    break loop;
                }
            }
        }
        loop:
        for (top = 0; top < height; top++) {
            for (int j = 0; j < width; j++) {
                double[] pixel = source.get(top, j);
                if (pixel[0] > 10D || pixel[1] > 10D || pixel[2] > 10D) {
                    break loop;
                }
            }
        }

        // Cropping is skipped only when the content already spans row 0 to row 1079, that is, a
        // full 1080-row frame.
        if (top != 0 || bottom != 1079) {
            // Example: top 40 and bottom 1039 give 1000 (both rows kept).
            int resultHeight = bottom - top + 1;

            if (Settings2.showAtTop) {
                // clear the strip at the top of the bitmap
                int[] pixels = new int[width * fill];
                bitmap.setPixels(pixels, 0, width, 0, 0, width, fill);

                source.release();
                source = ImageUtils.toMat(bitmap);
            }

            Mat roi = source.submat(new Rect(0, top, width, resultHeight));
            // With the 1000-row band above and a width of 2400, the output is 2592 by 1080.
            Size size = new Size(width * (1080.0D / resultHeight), 1080.0D);
            Imgproc.resize(roi, dstMat, size);
            roi.release();
            source.release();
        } else if (Settings2.showAtTop) {
            int[] pixels = new int[width * fill];
            bitmap.setPixels(pixels, 0, width, 0, 0, width, fill);

            source.release();
            dstMat.release();
            dstMat = ImageUtils.toMat(bitmap);
        } else {
            // No crop and no strip are needed, so the source Mat is returned as is and the empty
            // one is released.
            dstMat.release();
            dstMat = source;
        }
        return dstMat;
    }

    public RoomType getSettings() {
        return settings;
    }

    /**
     * The single thread runs recognitions one at a time, in the order frames are submitted.
     */
    public final void submit(Mat processed) {
        executor.execute(() -> recognize(processed));
    }

    /**
     * The bitmap width includes the row padding in pixels, so copyPixelsFromBuffer can take each
     * padded row whole; the padding columns are then cut off. For example, width 1080, pixelStride
     * 4 and rowStride 4352 give 32 bytes of padding and a 1088-pixel-wide bitmap.
     */
    public final Bitmap imageToBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;
        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        return Bitmap.createBitmap(bmp, 0, 0, width, height);
    }

    /**
     * Builds a new bitmap rotated by alpha degrees with filtering; createBitmap shifts the result
     * so it lands in positive coordinates, and 270 turns a portrait frame into landscape.
     */
    public final Bitmap rotateBitmap(Bitmap origin, Float alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        // 围绕原地进行旋转
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Try-with-resources closes the image on every path, including the early returns, so the
        // reader's buffer is given back.
        try (Image image = reader.acquireLatestImage()) {
            if (!settings.getVertical()) {
                int rotation = windowManager.getDefaultDisplay().getRotation();
                if (lastRotation != rotation) {
                    lastRotation = rotation;


                    boolean landscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                    if (callback != null)
                        callback.onOrientationChanged(landscape);
                }
                // In non-vertical mode an upright display means no capture is wanted, so the frame
                // is dropped after the rotation check.
                if (rotation == Surface.ROTATION_0) {
                    return;
                }
            }

            // If a frame is accepted at 1000 ms, the next one is accepted no earlier than 1150 ms,
            // and only once the recognizer is idle.
            if (nextFrameTime > System.currentTimeMillis() || processing) {
                return;
            }
            // The time slot is taken before the null check, so a null image still delays the next
            // frame.
            nextFrameTime = System.currentTimeMillis() + 150;

            if (image != null) {
                try {
                    Bitmap bitmap = imageToBitmap(image);
                    Mat processed = preprocess(settings.getVertical() ? rotateBitmap(bitmap, 270F) : bitmap);
                    submit(processed);
                } catch (Exception e) {
                    com.tencent.bugly.crashreport.BuglyLog.e("com.example.scanner", "handleImage 异常", e);
                    com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
                }
            }
        } catch (Exception e) {
            // Catches failures from acquiring or closing the image and from the display query, so
            // the listener keeps receiving frames.
            e.printStackTrace();
        }
    }
}
