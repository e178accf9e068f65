package barcode.multi;

import b9.g_2;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import v8.d_2;
import v8.q_2;

import y9.c_2;
import y9.f_2;

/**
 * Detects and decodes several codes in one image.
 */
public final class MultiBarcodeReader extends c_2 {

  public static final g_2[] EMPTY_RESULTS = new g_2[0];

  public MultiBarcodeReader(b9.b_2 image) {
    super(image);
  }

  /**
   * Throws only when no finder triple is found. If triples exist but none decodes, the shared
   * empty array is returned instead.
   */
  public g_2[] decodeMultiple(Map<d_2,?> hints) throws NotFoundException {
    List<g_2> results = new ArrayList<>();
    b9.b_2 image = h();
    q_2 resultPointCallback = hints == null ? null : (q_2) hints.get(d_2.NEED_RESULT_POINT_CALLBACK);
    MultiFinderDetector finder = new MultiFinderDetector(image, resultPointCallback);
    f_2[] infos = finder.detectMulti(hints);
    if(infos.length == 0)
      throw NotFoundException.getNotFoundInstance();
    // A ReaderException drops only that triple; the remaining triples are still tried.
    for(f_2 info : infos) {
      try {
        results.add(j(info));
      }
      catch(ReaderException re) {
        // ignore and continue
      }
    }
    if(results.isEmpty()) {
      return EMPTY_RESULTS;
    }
    else {
      return results.toArray(new g_2[results.size()]);
    }
  }

}
