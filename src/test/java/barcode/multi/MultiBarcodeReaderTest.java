/*
 * Places two QR codes side by side in one BitMatrix and checks that MultiBarcodeReader returns
 * detections from which both texts decode. Each DetectorResult's bits are decoded separately with
 * ZXing's Decoder. The set of texts must equal exactly the two encoded strings, with nothing
 * missing and nothing extra.
 */
package barcode.multi;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MultiBarcodeReaderTest {

    @Test
    public void twoCodesInOneImageAreBothFound() throws Exception {
        BitMatrix left = new QRCodeWriter().encode("first code", BarcodeFormat.QR_CODE, 200, 200);
        BitMatrix right = new QRCodeWriter().encode("second code", BarcodeFormat.QR_CODE, 200, 200);
        // The combined image is as wide as both codes together and as tall as the taller one. With
        // two 200x200 encodes, the width is the sum of the two encoded widths.
        BitMatrix image = new BitMatrix(left.getWidth() + right.getWidth(), Math.max(left.getHeight(), right.getHeight()));
        for (int y = 0; y < left.getHeight(); y++) {
            for (int x = 0; x < left.getWidth(); x++) {
                if (left.get(x, y)) {
                    image.set(x, y);
                }
            }
        }
        for (int y = 0; y < right.getHeight(); y++) {
            for (int x = 0; x < right.getWidth(); x++) {
                if (right.get(x, y)) {
                    // The right code's modules are shifted by the left code's width, so the two
                    // never overlap.
                    image.set(left.getWidth() + x, y);
                }
            }
        }

        Set<String> texts = new HashSet<>();
        // decodeMultiple is called with null hints.
        for (DetectorResult found : new MultiBarcodeReader(image).decodeMultiple(null)) {
            try {
                // Decoder's checksum and format failures are ReaderException subclasses, so they
                // are caught below. A wrong but valid text would still land in the set and fail
                // the equality check.
                texts.add(new Decoder().decode(found.getBits()).getText());
            } catch (ReaderException notACode) {
                // a triple made of patterns from both codes samples no valid symbol
            }
        }

        assertEquals(new HashSet<>(Arrays.asList("first code", "second code")), texts);
    }
}
