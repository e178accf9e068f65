/*
 * Renders text as a PDF417 barcode BitMatrix using ZXing's PDF417 encoder. encode reads optional
 * hints for compact mode, compaction, dimensions, margin, error-correction level and character
 * set, then calls generateBarcode. generateBarcode builds the symbol, rotates it when its
 * orientation does not match the requested box, and picks the largest whole scale that fits.
 * buildBitMatrix then copies the symbol into a BitMatrix with a margin on every side, writing rows
 * bottom-up.
 */
package pdf417;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.WriterException;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

public final class Pdf417Writer implements Writer {
    /**
     * Used when the hints give no ERROR_CORRECTION or MARGIN; the margin is counted in BitMatrix
     * cells on each side.
     */
    public static final int DEFAULT_ERROR_CORRECTION = 2;
    public static final int DEFAULT_MARGIN = 30;

    @Override // Writer
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override // Writer
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // These defaults apply even when hints is null.
        int margin = DEFAULT_MARGIN;
        int errorCorrectionLevel = DEFAULT_ERROR_CORRECTION;
        if (format == BarcodeFormat.PDF_417) {
            PDF417 encoder = new PDF417();
            if (hints != null) {
                EncodeHintType compactHint = EncodeHintType.PDF417_COMPACT;
                if (hints.containsKey(compactHint)) {
                    // Any value whose text is not "true" (in any case) turns compact mode off.
                    encoder.setCompact(Boolean.valueOf(hints.get(compactHint).toString()));
                }
            }
            if (hints != null) {
                EncodeHintType compactionHint = EncodeHintType.PDF417_COMPACTION;
                if (hints.containsKey(compactionHint)) {
                    // The value's text must match a Compaction constant name exactly; otherwise
                    // valueOf throws IllegalArgumentException.
                    encoder.setCompaction(Compaction.valueOf(hints.get(compactionHint).toString()));
                }
            }
            if (hints != null) {
                EncodeHintType dimensionsHint = EncodeHintType.PDF417_DIMENSIONS;
                if (hints.containsKey(dimensionsHint)) {
                    // This hint must hold a Dimensions object itself; any other value fails the cast with
                    // ClassCastException.
                    Dimensions dimensions = (Dimensions) hints.get(dimensionsHint);
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }
            }
            if (hints != null) {
                EncodeHintType marginHint = EncodeHintType.MARGIN;
                if (hints.containsKey(marginHint)) {
                    // The value's text must be a decimal integer; otherwise parseInt throws
                    // NumberFormatException.
                    margin = Integer.parseInt(hints.get(marginHint).toString());
                }
            }
            if (hints != null) {
                EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionHint)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(errorCorrectionHint).toString());
                }
            }
            if (hints != null) {
                EncodeHintType characterSetHint = EncodeHintType.CHARACTER_SET;
                if (hints.containsKey(characterSetHint)) {
                    // An unknown charset name makes Charset.forName throw.
                    encoder.setEncoding(Charset.forName(hints.get(characterSetHint).toString()));
                }
            }
            return generateBarcode(encoder, contents, errorCorrectionLevel, width, height, margin);
        }
        // Any other format is rejected here, whatever hints were given.
        throw new IllegalArgumentException("Can only encode PDF_417, but got ".concat(String.valueOf(format)));
    }

    public static BitMatrix generateBarcode(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        // Each module is one cell wide and four cells high.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean autoRotate = false;
        // Rotates when the requested box and the symbol differ in which side is longer. For
        // example, a symbol 100 wide and 40 high, requested at 200 by 400, becomes 40 wide and 100
        // high.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate90(originalScale);
            autoRotate = true;
        }
        // The scale is the smaller whole-number ratio. Continuing the example: 200/40 = 5 and
        // 400/100 = 4, so the scale is 4.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX;
        if (scale > scaleY) {
            scale = scaleY;
        }
        // When no scale above 1 fits, the 1-by-4 matrix is used as it is, even if it is larger
        // than the requested box.
        if (scale <= 1) {
            return buildBitMatrix(originalScale, margin);
        }
        // scale << 2 keeps the 1:4 module shape; a scale of 4 gives cells 4 wide and 16 high. The
        // encoder returns the matrix unrotated, so it is rotated again below.
        byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
        if (autoRotate) {
            scaledMatrix = rotate90(scaledMatrix);
        }
        return buildBitMatrix(scaledMatrix, margin);
    }

    public static byte[][] rotate90(byte[][] input) {
        // The output swaps the dimensions: a matrix with r rows and c columns becomes one with c
        // rows and r columns.
        byte[][] output = (byte[][]) Array.newInstance(Byte.TYPE, input[0].length, input.length);
        for (int i = 0; i < input.length; i++) {
            // Input row i becomes output column length-1-i, a clockwise turn; in a 2-row input,
            // row 0 lands in the last column.
            int iOutput = input.length - i;
            iOutput--;
            for (int j = 0; j < input[0].length; j++) {
                output[j][iOutput] = input[i][j];
            }
        }
        return output;
    }

    public static BitMatrix buildBitMatrix(byte[][] input, int margin) {
        // The margin is added on both sides of each axis. matrix.clear() below only resets a
        // freshly built matrix.
        BitMatrix matrix = new BitMatrix(input[0].length + (margin * 2), input.length + (margin * 2));
        matrix.clear();
        // rows are written from the bottom of the matrix upwards
        int yOutput = matrix.getHeight() - margin;
        // The first input row lands just above the bottom margin. With 10 rows and margin 30, the
        // height is 70, so row 0 goes to y=39 and row 9 to y=30.
        yOutput--;
        for (int i = 0; i < input.length; i++) {
            byte[] inputy = input[i];
            for (int j = 0; j < input[0].length; j++) {
                // Only cells equal to 1 set a bit; every other value stays clear.
                if (inputy[j] == 1) {
                    matrix.set(j + margin, yOutput);
                }
            }
            yOutput--;
        }
        return matrix;
    }
}
