package pdf417;

import b9.e_2;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import s9.j_2;

import u9.a_2;
import u9.b_2;

import v8.c_2;
import v8.d_2;
import v8.m_2;
import v8.n_2;
import v8.o_2;
import v8.p_2;

/**
 * Both decode paths go through decodeBarcodes. The single-result methods throw NotFoundException
 * when nothing decodes. The multi-result methods turn checksum and format failures into
 * NotFoundException.
 */
public final class Pdf417Reader implements m_2, k9.c_2 {
    /**
     * A failure on any one detected symbol throws out of the loop, so the symbols decoded before
     * it are dropped too.
     */
    public static n_2[] decodeBarcodes(c_2 image, Map<d_2, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        e_2 ddata;
        List<n_2> results = new ArrayList<>();
        b_2 detectorResult = a_2.c(image, hints, multiple);
        for (p_2[] points : detectorResult.b()) {
            // Only points 4 to 7 are passed on as corners. The full array is used for the width
            // bounds and is stored in the result.
            ddata = j_2.i(detectorResult.a(), points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
            n_2 result = new n_2(ddata.j(), ddata.g(), points, v8.a_2.PDF_417);
            result.j(o_2.ERROR_CORRECTION_LEVEL, ddata.b());
            Pdf417ResultMetadata pdf417ResultMetadata = (Pdf417ResultMetadata) ddata.f();
            if (pdf417ResultMetadata != null) {
                result.j(o_2.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new n_2[results.size()]);
    }

    public static int maxWidth(p_2[] pointArr) {
        // The 6-2 and 7-3 pair widths are scaled by 17/18 with integer division, so a width of 36
        // counts as 34.
        return Math.max(Math.max(getPairWidth(pointArr[0], pointArr[4]), (getPairWidth(pointArr[6], pointArr[2]) * 17) / 18), Math.max(getPairWidth(pointArr[1], pointArr[5]), (getPairWidth(pointArr[7], pointArr[3]) * 17) / 18));
    }

    /**
     * A missing point gives 0, so that pair never raises the maximum.
     */
    public static int getPairWidth(p_2 first, p_2 second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(second.c() - first.c());
    }

    public static int minWidth(p_2[] pointArr) {
        return Math.min(Math.min(getPairWidthOrMax(pointArr[0], pointArr[4]), (getPairWidthOrMax(pointArr[6], pointArr[2]) * 17) / 18), Math.min(getPairWidthOrMax(pointArr[1], pointArr[5]), (getPairWidthOrMax(pointArr[7], pointArr[3]) * 17) / 18));
    }

    /**
     * This is the counterpart of getPairWidth for minimum searches: a missing point gives
     * Integer.MAX_VALUE instead of 0.
     */
    public static int getPairWidthOrMax(p_2 first, p_2 second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(second.c() - first.c());
    }

    @Override // v8.m_2
    public n_2 a(c_2 image) throws NotFoundException, FormatException, ChecksumException {
        return c(image, null);
    }

    @Override // k9.c_2
    public n_2[] b(c_2 image, Map<d_2, ?> hints) throws NotFoundException {
        try {
            return decodeBarcodes(image, hints, true);
        } catch (ChecksumException | FormatException e) {
            // Multi-result callers only ever see NotFoundException from a decode.
            throw NotFoundException.getNotFoundInstance();
        }
    }

    @Override // v8.m_2
    public void e() {
    }

    @Override // v8.m_2
    public n_2 c(c_2 image, Map<d_2, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        n_2 result;
        n_2[] decoderResult = decodeBarcodes(image, hints, false);
        // An empty array or a null first entry is reported the same way as finding no barcode.
        if (decoderResult == null || decoderResult.length == 0 || (result = decoderResult[0]) == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result;
    }

    @Override // k9.c_2
    public n_2[] d(c_2 image) throws NotFoundException {
        return b(image, null);
    }
}
