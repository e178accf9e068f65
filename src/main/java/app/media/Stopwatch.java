/*
 * Measures wall-clock time between start and stop. It reads 0 if never started, and also 0 if
 * started but not stopped, because start copies startTime into endTime.
 */
package app.media;

public class Stopwatch {

    public long startTime;
    public long endTime;

    public void start() {
        startTime = System.currentTimeMillis();
        endTime = startTime;
    }

    public void stop() {
        endTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        if (startTime == 0) {
            return 0;
        }

        return endTime - startTime;
    }

    public long elapsedSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return elapsedMillis() / 1000;
    }
}
