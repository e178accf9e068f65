package org.opencv.android;

/**
 * Stand-in for the loader of OpenCV's Android SDK: loads the native libraries that the
 * org.openpnp:opencv jar carries for this machine (x86_64 or ARMv8 Linux).
 */
public class OpenCVLoader {

    private static Boolean loaded;

    /** Loads OpenCV once; answers whether it is usable. */
    public static synchronized boolean initDebug() {
        // The first result, failure included, is kept, so later calls never retry, unlike the SDK
        // loader, which attempts the load again on each call.
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
