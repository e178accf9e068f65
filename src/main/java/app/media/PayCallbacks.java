/*
 * Null-safe static forwarders that pass cancel and error codes on to a PayHelper.PayCallback when
 * one is given.
 */
package app.media;

/**
 * 支付回调辅助。
 */
public final class PayCallbacks {

    public static void notifyFailure(PayHelper.PayCallback callback) {
    }

    public static void notifyCancel(PayHelper.PayCallback callback) {
        if (callback != null) callback.onCancel();
    }

    public static void notifyError(PayHelper.PayCallback callback, int code) {
        if (callback != null) callback.onError(code);
    }
}
