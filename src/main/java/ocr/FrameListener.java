/*
 * Contract for frame recognizers selected by room settings, plus a shared app id and a five-thread
 * worker pool.
 */
package ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.opencv.core.Mat;

import legal.RoomType;

public interface FrameListener {

    String appId = "com.example.scanner";

    ExecutorService workers = Executors.newFixedThreadPool(5);

    boolean accepts(RoomType settings);

    void process(Mat mat);
}
