/*
 * Static plain and tagged logging entry points; both bodies are empty, so every call has no
 * effect.
 */
package app.media;

/**
 * 调试日志封装。
 */
public class DebugLogger {

    public static void log(String msg) {
    }

    public static void logTagged(String tag, String msg) {
    }
}
