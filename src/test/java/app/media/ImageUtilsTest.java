package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /** A 20x20 placeholder glyph: white with a black bar and a black block, so it has texture. */
    private static Mat glyph() {
        Mat glyph = new Mat(20, 20, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Imgproc.rectangle(glyph, new Rect(3, 3, 4, 14), new Scalar(0, 0, 0), -1);
        Imgproc.rectangle(glyph, new Rect(10, 12, 7, 5), new Scalar(0, 0, 0), -1);
        return glyph;
    }

    @Test
    public void bitmapAndMatConvertBothWays() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(7, 5, Color.BLUE);

        Mat mat = ImageUtils.toMat(bitmap);
        assertEquals(30, mat.rows());
        assertEquals(4, mat.channels());
        assertArrayEquals(new double[]{255, 0, 0, 255}, mat.get(0, 0), 0);
        assertArrayEquals(new double[]{0, 0, 255, 255}, mat.get(5, 7), 0);

        Bitmap back = ImageUtils.toBitmap(mat);
        assertEquals(Color.BLUE, back.getPixel(7, 5));
        assertEquals(Color.RED, back.getPixel(0, 0));

        Mat binary = ImageUtils.binarizeMedium(mat);
        assertEquals(1, binary.channels());
        assertEquals(0, binary.get(5, 7)[0], 0);
    }

    @Test
    public void glyphIsFoundWhereItWasPastedAndNotOnABlankFrame() {
        Mat frame = new Mat(120, 200, CvType.CV_8UC3, new Scalar(90, 90, 90));
        Rect place = new Rect(130, 70, 20, 20);
        glyph().copyTo(frame.submat(place));

        assertTrue(ImageUtils.isTemplateMatched(frame, glyph(), "t", 0.9));
        assertTrue(ImageUtils.isTemplateMatched(frame.submat(new Rect(120, 60, 40, 40)), glyph(), "t", 0.9));
        assertFalse(ImageUtils.isTemplateMatched(frame.submat(new Rect(20, 20, 40, 40)), glyph(), "t", 0.9));
        assertFalse(ImageUtils.isTemplateMatched(new Mat(120, 200, CvType.CV_8UC3, new Scalar(90, 90, 90)), glyph(), "t", 0.9));
    }

    @Test
    public void segmenterFindsTheStripsHoldingDarkBlobs() {
        Mat image = new Mat(20, 60, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Imgproc.rectangle(image, new Rect(10, 5, 10, 10), new Scalar(0, 0, 0), -1);
        Imgproc.rectangle(image, new Rect(30, 5, 12, 10), new Scalar(0, 0, 0), -1);

        List<Rect> segments = ImageSegmenter.findRowSegments(ImageSegmenter.preprocessEdges(image), 0);

        assertEquals(2, segments.size());
        assertEquals(10, segments.get(0).x);
        assertEquals(30, segments.get(1).x);
        assertEquals(20, segments.get(0).height);
    }
}
