/*
 * Pairs a template image with the value reported when it matches best.
 */
package app.ocr;

import org.opencv.core.Mat;

public class CardTemplate<T> {
    public Mat mat;
    public T value;

    public CardTemplate(Mat mat, T value) {
        this.mat = mat;
        this.value = value;
    }
}
