/*
 * Covers three helpers on hand-built input: template matching with ImageUtils.isTemplateMatched,
 * column segmentation with ImageSegmenter, and stream-to-file copying with IoUtils. Every image is
 * a Mat drawn with Imgproc rectangles, so where each dark region sits is known exactly.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        // A thickness of -1 makes Imgproc fill the rectangles rather than outline them.
        Imgproc.rectangle(glyph, new Rect(3, 3, 4, 14), new Scalar(0, 0, 0), -1);
        Imgproc.rectangle(glyph, new Rect(10, 12, 7, 5), new Scalar(0, 0, 0), -1);
        return glyph;
    }

    @Test
    public void glyphIsFoundWhereItWasPastedAndNotOnABlankFrame() {
        Mat frame = new Mat(120, 200, CvType.CV_8UC3, new Scalar(90, 90, 90));
        Rect place = new Rect(130, 70, 20, 20);
        // The glyph covers x 130 to 150 and y 70 to 90 on a uniform grey frame of value 90.
        glyph().copyTo(frame.submat(place));

        assertTrue(ImageUtils.isTemplateMatched(frame, glyph(), "t", 0.9));
        // This 40x40 window spans x 120 to 160 and y 60 to 100, so it fully contains the pasted
        // glyph. A match must be found inside a submat as well as in the whole frame.
        assertTrue(ImageUtils.isTemplateMatched(frame.submat(new Rect(120, 60, 40, 40)), glyph(), "t", 0.9));
        // This window spans x 20 to 60 and y 20 to 60, which is plain grey. The score must stay
        // under the 0.9 threshold there.
        assertFalse(ImageUtils.isTemplateMatched(frame.submat(new Rect(20, 20, 40, 40)), glyph(), "t", 0.9));
        assertFalse(ImageUtils.isTemplateMatched(new Mat(120, 200, CvType.CV_8UC3, new Scalar(90, 90, 90)), glyph(), "t", 0.9));
    }

    @Test
    public void segmenterFindsTheStripsHoldingDarkBlobs() {
        Mat image = new Mat(20, 60, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Imgproc.rectangle(image, new Rect(10, 5, 10, 10), new Scalar(0, 0, 0), -1);
        Imgproc.rectangle(image, new Rect(30, 5, 12, 10), new Scalar(0, 0, 0), -1);

        // The blobs span x 10 to 20 and 30 to 42 with a 10 px white gap between them, and both
        // cover rows 5 to 15 of a 20-row image.
        List<Rect> segments = ImageSegmenter.findRowSegments(ImageSegmenter.preprocessEdges(image), 0);

        assertEquals(2, segments.size());
        assertEquals(10, segments.get(0).x);
        assertEquals(30, segments.get(1).x);
        // A height of 20 is the full image height, not the blob's 10 rows, so a segment is a
        // full-height vertical strip.
        assertEquals(20, segments.get(0).height);
    }

    @Test
    public void aStreamArrivingInTwoPartsIsCopiedWhole() throws Exception {
        // what the model copy gets from a stream that hands its data over in parts
        byte[] head = "<opencv_storage>".getBytes(StandardCharsets.UTF_8);
        byte[] tail = "<layer_sizes>512 14</layer_sizes></opencv_storage>".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("model", ".xml");
        file.deleteOnExit();

        // SequenceInputStream never returns bytes from both parts in one read. The first read
        // yields only the head, so writeToFile must keep reading until -1 for the tail to reach
        // the file.
        IoUtils.writeToFile(new SequenceInputStream(new ByteArrayInputStream(head), new ByteArrayInputStream(tail)), file);

        assertEquals("<opencv_storage><layer_sizes>512 14</layer_sizes></opencv_storage>",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
