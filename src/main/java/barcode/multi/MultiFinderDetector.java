package barcode.multi;

import com.google.zxing.NotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import v8.d_2;
import v8.p_2;
import v8.q_2;

import y9.e_2;
import y9.f_2;

/**
 * MIN_SIZE_RATIO and MAX_SIZE_RATIO bound the estimated modules per side. SIZE_DIFF_TOLERANCE is a
 * relative limit and MAX_DIFF_ABS an absolute limit on the module-size gap within a triple.
 */
public final class MultiFinderDetector extends e_2 {
  public static final float MIN_SIZE_RATIO = 9f;
  public static final float MAX_SIZE_RATIO = 180f;
  public static final float SIZE_DIFF_TOLERANCE = 0.05f;
  public static final float MAX_DIFF_ABS = 0.5f;
  public static final f_2[] EMPTY_RESULTS = new f_2[0];

  public MultiFinderDetector(b9.b_2 image) {
    super(image);
  }

  public MultiFinderDetector(b9.b_2 image, q_2 resultPointCallback) {
    super(image, resultPointCallback);
  }

  public f_2[] detectMulti(Map<d_2,?> hints) throws NotFoundException {
    boolean tryHarder = hints != null && hints.containsKey(d_2.TRY_HARDER);
    b9.b_2 image = k();
    int maxI = image.h();
    int maxJ = image.l();
    // Row step between scanned lines, at least 3
    int iSkip = maxI * 3 / 388;
    // For example, 1000 rows give 3000 / 388 = 7. Any image under 388 rows, or tryHarder, forces a
    // step of 3.
    if(iSkip < 3 || tryHarder) {
      iSkip = 3;
    }

    // Holds five alternating run lengths. Even states count pixels for which image.e is true, odd
    // states the others.
    int[] stateCount = new int[5];
    for(int i = iSkip - 1; i < maxI; i += iSkip) {
      b(stateCount);
      int currentState = 0;
      for(int j = 0; j < maxJ; j++) {
        if(image.e(j, i)) {
          if((currentState & 1) == 1) { // Counting white pixels
            currentState++;
          }
          stateCount[currentState]++;
        }
        else { // White pixel
          if((currentState & 1) == 0) { // Counting black pixels
            if(currentState == 4) { // A winner?
              if(e_2.h(stateCount)) { // Yes
                boolean confirmed = m(stateCount, i, j);
                if(confirmed) {
                  b(stateCount);
                }
                else {
                  // The continue skips the reset to state 0 below, so counting resumes at state 3
                  // with the shifted counts.
                  q(stateCount);
                  currentState = 3;
                  continue;
                }
                // Clear state to start looking again
                currentState = 0;
              }
              else { // No, shift counts back by two
                q(stateCount);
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
      if(e_2.h(stateCount)) {
        m(stateCount, i, maxJ);
      }
    }

    // Throws when fewer than three centers were found or when no triple passes the checks.
    y9.d_2[][] possibleCenters = generateCandidateTriples();
    List<f_2> results = new ArrayList<>();
    for(y9.d_2[] triple : possibleCenters) {
      p_2.e(triple);
      f_2 info = new f_2(triple);
      results.add(info);
    }

    if(results.isEmpty()) {
      return EMPTY_RESULTS;
    }
    else {
      return results.toArray(new f_2[results.size()]);
    }
  }

  /**
   * Exactly three centers are returned unchecked. With more, a triple is kept only if its module
   * sizes agree and it forms a near right isosceles triangle.
   */
  public final y9.d_2[][] generateCandidateTriples() throws NotFoundException {
    List<y9.d_2> possibleCenters = l();

    int size = possibleCenters.size();

    if(size < 3) {
      // Couldn't find enough finder patterns
      throw NotFoundException.getNotFoundInstance();
    }

    if(size == 3) {
      return new y9.d_2[][]{ { possibleCenters.get(0), possibleCenters.get(1), possibleCenters.get(2) } };
    }

    // Sorting largest first means later centers are never larger, so the relative gap only grows
    // along each loop. That is why break, not continue, is used on a mismatch.
    Collections.sort(possibleCenters, new ModuleSizeComparator());

    List<y9.d_2[]> results = new ArrayList<>();
    for(int i1 = 0; i1 < size - 2; i1++) {
      y9.d_2 p1 = possibleCenters.get(i1);
      if(p1 == null) {
        continue;
      }

      for(int i2 = i1 + 1; i2 < size - 1; i2++) {
        y9.d_2 p2 = possibleCenters.get(i2);
        if(p2 == null) {
          continue;
        }

        // Compare the expected module sizes; if they are really off, stop here
        float vModSize12 = (p1.i() - p2.i()) / Math.min(p1.i(), p2.i());
        float vModSize12A = Math.abs(p1.i() - p2.i());
        // Both limits must be exceeded to stop. Sizes 4.0 and 4.3 differ by 7.5% but only 0.3
        // absolute, so they still pair.
        if(vModSize12A > MAX_DIFF_ABS && vModSize12 >= SIZE_DIFF_TOLERANCE) {
          break;
        }

        for(int i3 = i2 + 1; i3 < size; i3++) {
          y9.d_2 p3 = possibleCenters.get(i3);
          if(p3 == null) {
            continue;
          }

          // Compare the expected module sizes; if they are really off, stop here
          float vModSize23 = (p2.i() - p3.i()) / Math.min(p2.i(), p3.i());
          float vModSize23A = Math.abs(p2.i() - p3.i());
          if(vModSize23A > MAX_DIFF_ABS && vModSize23 >= SIZE_DIFF_TOLERANCE) {
            break;
          }

          /*
           * At this point, p1, p2, and p3 are similar in module size; check the triangle they form.
           */
          y9.d_2[] test = { p1, p2, p3 };
          p_2.e(test);
          f_2 info = new f_2(test);

          float dA = p_2.b(info.b(), info.a());
          float dC = p_2.b(info.c(), info.a());
          float dB = p_2.b(info.b(), info.c());

          // Check the sizes
          float estimatedModuleCount = (dA + dB) / (p1.i() * 2.0f);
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
    return results.toArray(new y9.d_2[results.size()][]);
  }

  /**
   * <p>Orders finder patterns by estimated module size, largest first.</p>
   */
  public static final class ModuleSizeComparator implements Serializable, Comparator<y9.d_2> {
    @Override
    public int compare(y9.d_2 center1, y9.d_2 center2) {
      double value = center2.i() - center1.i();
      return value < 0.0 ? -1 : value > 0.0 ? 1 : 0;
    }
  }

}
