/*
 * Round-trips a PDF417 symbol: Pdf417Writer encodes a text into a BitMatrix, the test paints it as
 * ARGB pixels and binarizes them with ZXing's HybridBinarizer, then Pdf417Reader decodes the
 * image. The test checks the text, the format and that PDF417 extra metadata comes with the
 * result.
 */
package pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

public class Pdf417ReaderTest {

    @Test
    public void writtenCodeIsReadBack() throws Exception {
        BitMatrix matrix = new Pdf417Writer().encode("card counter 42", BarcodeFormat.PDF_417, 400, 200);
        // The size comes from the matrix, not from the 400 by 200 that was asked for, so the pixel
        // array always matches what was drawn.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are row-major: (x, y) sits at y * width + x, the layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set bits become opaque black and clear bits opaque white, which gives the
                // binarizer full contrast.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Result result = new Pdf417Reader().decode(image);

        assertEquals("card counter 42", result.getText());
        assertEquals(BarcodeFormat.PDF_417, result.getBarcodeFormat());
        assertTrue(result.getResultMetadata().containsKey(ResultMetadataType.PDF417_EXTRA_METADATA));
    }
}
