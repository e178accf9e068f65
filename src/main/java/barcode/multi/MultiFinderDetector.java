package barcode.multi;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

/**
 * MIN_SIZE_RATIO and MAX_SIZE_RATIO bound the estimated modules per side. SIZE_DIFF_TOLERANCE is a
 * relative limit and MAX_DIFF_ABS an absolute limit on the module-size gap within a triple.
 */
public final class MultiFinderDetector extends FinderPatternFinder {
  public static final float MIN_SIZE_RATIO = 9f;
  public static final float MAX_SIZE_RATIO = 180f;
  public static final float SIZE_DIFF_TOLERANCE = 0.05f;
  public static final float MAX_DIFF_ABS = 0.5f;
  public static final FinderPatternInfo[] EMPTY_RESULTS = new FinderPatternInfo[0];

  public MultiFinderDetector(BitMatrix image) {
    super(image);
  }

  public MultiFinderDetector(BitMatrix image, ResultPointCallback resultPointCallback) {
    super(image, resultPointCallback);
  }

  public FinderPatternInfo[] detectMulti(Map<DecodeHintType,?> hints) throws NotFoundException {
    boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
    BitMatrix image = getImage();
    int maxI = image.getHeight();
    int maxJ = image.getWidth();
    // Row step between scanned lines, at least 3
    int iSkip = maxI * 3 / 388;
    // For example, 1000 rows give 3000 / 388 = 7. Any image under 388 rows, or tryHarder, forces a
    // step of 3.
    if(iSkip < MIN_SKIP || tryHarder) {
      iSkip = MIN_SKIP;
    }

    // Holds five alternating run lengths. Even states count pixels for which image.get is true, odd
    // states the others.
    int[] stateCount = new int[5];
    for(int i = iSkip - 1; i < maxI; i += iSkip) {
      clearCounts(stateCount);
      int currentState = 0;
      for(int j = 0; j < maxJ; j++) {
        if(image.get(j, i)) {
          if((currentState & 1) == 1) { // Counting white pixels
            currentState++;
          }
          stateCount[currentState]++;
        }
        else { // White pixel
          if((currentState & 1) == 0) { // Counting black pixels
            if(currentState == 4) { // A winner?
              if(foundPatternCross(stateCount)) { // Yes
                boolean confirmed = handlePossibleCenter(stateCount, i, j);
                if(confirmed) {
                  clearCounts(stateCount);
                }
                else {
                  // The continue skips the reset to state 0 below, so counting resumes at state 3
                  // with the shifted counts.
                  shiftCounts2(stateCount);
                  currentState = 3;
                  continue;
                }
                // Clear state to start looking again
                currentState = 0;
              }
              else { // No, shift counts back by two
                shiftCounts2(stateCount);
                currentState = 3;
              }
            }
            else { // Counting black pixels
              stateCount[++currentState]++;
            }
          }
          else { // Counting white pixels
            stateCount[currentState]++;
          }
        }
      }
      // A pattern that ends at the row's right edge is checked here, with maxJ as its end column.
      if(foundPatternCross(stateCount)) {
        handlePossibleCenter(stateCount, i, maxJ);
      }
    }

    // Throws when fewer than three centers were found or when no triple passes the checks.
    FinderPattern[][] possibleCenters = generateCandidateTriples();
    List<FinderPatternInfo> results = new ArrayList<>();
    for(FinderPattern[] triple : possibleCenters) {
      ResultPoint.orderBestPatterns(triple);
      FinderPatternInfo info = new FinderPatternInfo(triple);
      results.add(info);
    }

    if(results.isEmpty()) {
      return EMPTY_RESULTS;
    }
    else {
      return results.toArray(new FinderPatternInfo[results.size()]);
    }
  }

  /**
   * Exactly three centers are returned unchecked. With more, a triple is kept only if its module
   * sizes agree and it forms a near right isosceles triangle.
   */
  public final FinderPattern[][] generateCandidateTriples() throws NotFoundException {
    List<FinderPattern> possibleCenters = getPossibleCenters();

    int size = possibleCenters.size();

    if(size < 3) {
      // Couldn't find enough finder patterns
      throw NotFoundException.getNotFoundInstance();
    }

    if(size == 3) {
      return new FinderPattern[][]{ { possibleCenters.get(0), possibleCenters.get(1), possibleCenters.get(2) } };
    }

    // Sorting largest first means later centers are never larger, so the relative gap only grows
    // along each loop. That is why break, not continue, is used on a mismatch.
    Collections.sort(possibleCenters, new ModuleSizeComparator());

    List<FinderPattern[]> results = new ArrayList<>();
    for(int i1 = 0; i1 < size - 2; i1++) {
      FinderPattern p1 = possibleCenters.get(i1);
      if(p1 == null) {
        continue;
      }

      for(int i2 = i1 + 1; i2 < size - 1; i2++) {
        FinderPattern p2 = possibleCenters.get(i2);
        if(p2 == null) {
          continue;
        }

        // Compare the expected module sizes; if they are really off, stop here
        float vModSize12 = (p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize()) / Math.min(p1.getEstimatedModuleSize(), p2.getEstimatedModuleSize());
        float vModSize12A = Math.abs(p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize());
        // Both limits must be exceeded to stop. Sizes 4.0 and 4.3 differ by 7.5% but only 0.3
        // absolute, so they still pair.
        if(vModSize12A > MAX_DIFF_ABS && vModSize12 >= SIZE_DIFF_TOLERANCE) {
          break;
        }

        for(int i3 = i2 + 1; i3 < size; i3++) {
          FinderPattern p3 = possibleCenters.get(i3);
          if(p3 == null) {
            continue;
          }

          // Compare the expected module sizes; if they are really off, stop here
          float vModSize23 = (p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize()) / Math.min(p2.getEstimatedModuleSize(), p3.getEstimatedModuleSize());
          float vModSize23A = Math.abs(p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize());
          if(vModSize23A > MAX_DIFF_ABS && vModSize23 >= SIZE_DIFF_TOLERANCE) {
            break;
          }

          /*
           * At this point, p1, p2, and p3 are similar in module size; check the triangle they form.
           */
          FinderPattern[] test = { p1, p2, p3 };
          ResultPoint.orderBestPatterns(test);
          FinderPatternInfo info = new FinderPatternInfo(test);

          float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
          float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
          float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());

          // Check the sizes
          float estimatedModuleCount = (dA + dB) / (p1.getEstimatedModuleSize() * 2.0f);
          if(estimatedModuleCount > MAX_SIZE_RATIO || estimatedModuleCount < MIN_SIZE_RATIO) {
            continue;
          }

          // Calculate the difference of the edge lengths in percent
          float vABBC = Math.abs((dA - dB) / Math.min(dA, dB));
          if(vABBC >= 0.1f) {
            continue;
          }

          // Calculate the diagonal length by assuming a 90° angle at topleft
          float dCpy = (float) Math.sqrt(dA * dA + dB * dB);
          // Compare to the real distance in %
          float vPyC = Math.abs((dC - dCpy) / Math.min(dC, dCpy));

          // Legs of 100 and 100 expect a diagonal of about 141.4. A measured 150 is off by about
          // 6% and passes.
          if(vPyC >= 0.1f) {
            continue;
          }

          // All tests passed!
          results.add(test);
        } // end iterate p3
      } // end iterate p2
    } // end iterate p1

    if(results.isEmpty()) {
      throw NotFoundException.getNotFoundInstance();
    }
    return results.toArray(new FinderPattern[results.size()][]);
  }

  /**
   * <p>Orders finder patterns by estimated module size, largest first.</p>
   */
  public static final class ModuleSizeComparator implements Serializable, Comparator<FinderPattern> {
    @Override
    public int compare(FinderPattern center1, FinderPattern center2) {
      double value = center2.getEstimatedModuleSize() - center1.getEstimatedModuleSize();
      return value < 0.0 ? -1 : value > 0.0 ? 1 : 0;
    }
  }

}
