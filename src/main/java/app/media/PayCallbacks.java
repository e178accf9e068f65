package app.media;

/**
 * 支付回调辅助。
 */
public final class PayCallbacks {

    public static void notifyFailure(PayHelper.PayCallback callback) {
    }

    public static void notifyCancel(PayHelper.PayCallback callback) {
    }

    public static void notifyError(PayHelper.PayCallback callback, int code) {
    }
}
