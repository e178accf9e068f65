/*
 * Finds every QR finder-pattern triple in a binary image and turns each one into a detector
 * result. decodeMultiple passes the image and any result-point callback from the hints to
 * MultiFinderDetector. It then runs the inherited processFinderPatternInfo on each triple, and a
 * ReaderException from one triple only drops that triple.
 */
package barcode.multi;

import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

/**
 * Detects and decodes several codes in one image.
 */
public final class MultiBarcodeReader extends Detector {

  /**
   * Shared zero-length array returned when every triple fails, so callers get an empty array
   * instead of null.
   */
  public static final DetectorResult[] EMPTY_RESULTS = new DetectorResult[0];

  public MultiBarcodeReader(BitMatrix image) {
    super(image);
  }

  public DetectorResult[] decodeMultiple(Map<DecodeHintType,?> hints) throws NotFoundException {
    List<DetectorResult> results = new ArrayList<>();
    BitMatrix image = getImage();
    // A null hints map simply means no callback.
    ResultPointCallback resultPointCallback = hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    MultiFinderDetector finder = new MultiFinderDetector(image, resultPointCallback);
    FinderPatternInfo[] infos = finder.detectMulti(hints);
    if(infos.length == 0)
      throw NotFoundException.getNotFoundInstance();
    for(FinderPatternInfo info : infos) {
      try {
        results.add(processFinderPatternInfo(info));
      }
      catch(ReaderException re) {
        // ignore and continue
      }
    }
    if(results.isEmpty()) {
      return EMPTY_RESULTS;
    }
    else {
      return results.toArray(new DetectorResult[results.size()]);
    }
  }

}
