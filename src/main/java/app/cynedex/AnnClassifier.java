package app.cynedex;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.ml.ANN_MLP;

/**
 * Reads a card glyph with the ANN_MLP model that SwordCardRecognizer loads from guang/mpl.xml (512
 * inputs, one output per class; class 0 is the joker, 1..13 are A..K).
 */
public class AnnClassifier {

    /**
     * The glyph is a 16 x 32 one-channel crop, fed as one row of 512 floats. maxLoc.x of the
     * result is the class and maxVal its score.
     */
    public static Core.MinMaxLocResult predict(ANN_MLP model, Mat glyph) {
        Mat sample = new Mat();
        glyph.reshape(1, 1).convertTo(sample, CvType.CV_32F);
        Mat responses = new Mat();
        model.predict(sample, responses, 0);
        Core.MinMaxLocResult result = Core.minMaxLoc(responses);
        sample.release();
        responses.release();
        return result;
    }

    /**
     * Scales the glyph to 16 x 32 first and uses the loaded model.
     */
    public static Core.MinMaxLocResult classify(Mat glyph) {
        Mat resized = new Mat();
        Imgproc.resize(glyph, resized, new Size(16, 32));
        Core.MinMaxLocResult result = predict(SwordCardRecognizer.loadModel(), resized);
        resized.release();
        return result;
    }
}
