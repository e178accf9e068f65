/*
 * Finds and decodes PDF417 barcodes in a binary image using ZXing's detector and scanning decoder.
 * decodeBarcodes detects one or several symbols and decodes each one from its eight detector
 * points and a range of codeword widths. It wraps the text, raw bytes, points and error-correction
 * level of each symbol in a Result. decode returns the first result or throws NotFoundException.
 * decodeMultiple returns every result and turns checksum and format failures into
 * NotFoundException.
 */
package pdf417;

import com.google.zxing.common.DecoderResult;

import com.google.zxing.ChecksumException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

public final class Pdf417Reader implements Reader, MultipleBarcodeReader {
    public static Result[] decodeBarcodes(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        DecoderResult ddata;
        List<Result> results = new ArrayList<>();
        // With multiple set to false the detector looks for a single symbol; with true it returns
        // every symbol it finds.
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Points 4 to 7 of each eight-point set go to the scanning decoder as its bounds.
            // minWidth and maxWidth limit the codeword widths it accepts.
            ddata = PDF417ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
            Result result = new Result(ddata.getText(), ddata.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ddata.getECLevel());
            // Extra metadata is attached only when the decoder supplied some.
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) ddata.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    public static int maxWidth(ResultPoint[] pointArr) {
        // The widest of four pair widths, with the pairs (6,2) and (7,3) scaled by 17/18 using
        // integer division. For example, with widths 34, 36, 35 and 18: 36*17/18 = 34 and 18*17/18
        // = 17, so the result is max(34, 34, 35, 17) = 35.
        return Math.max(Math.max(getPairWidth(pointArr[0], pointArr[4]), (getPairWidth(pointArr[6], pointArr[2]) * 17) / 18), Math.max(getPairWidth(pointArr[1], pointArr[5]), (getPairWidth(pointArr[7], pointArr[3]) * 17) / 18));
    }

    public static int getPairWidth(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            // A missing point gives 0, so that pair cannot raise the maximum.
            return 0;
        }
        // The horizontal distance is truncated by the int cast; for example, 12.7 becomes 12.
        return (int) Math.abs(second.getX() - first.getX());
    }

    public static int minWidth(ResultPoint[] pointArr) {
        // The narrowest of the same four pair widths, again with the (6,2) and (7,3) pairs scaled
        // by 17/18.
        return Math.min(Math.min(getPairWidthOrMax(pointArr[0], pointArr[4]), (getPairWidthOrMax(pointArr[6], pointArr[2]) * 17) / 18), Math.min(getPairWidthOrMax(pointArr[1], pointArr[5]), (getPairWidthOrMax(pointArr[7], pointArr[3]) * 17) / 18));
    }

    /**
     * Same distance as getPairWidth, but a missing point yields Integer.MAX_VALUE instead of 0.
     */
    public static int getPairWidthOrMax(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(second.getX() - first.getX());
    }

    @Override // Reader
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        // Decodes with no hints.
        return decode(image, null);
    }

    @Override // MultipleBarcodeReader
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        try {
            // Asks for every symbol in the image; only NotFoundException reaches the caller.
            return decodeBarcodes(image, hints, true);
        } catch (ChecksumException | FormatException e) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    @Override // Reader
    public void reset() {
    }

    @Override // Reader
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        Result result;
        Result[] decoderResult = decodeBarcodes(image, hints, false);
        // An empty result array is reported as NotFoundException rather than returned as null.
        if (decoderResult == null || decoderResult.length == 0 || (result = decoderResult[0]) == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result;
    }

    @Override // MultipleBarcodeReader
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }
}
