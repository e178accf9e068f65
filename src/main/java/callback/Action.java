package callback;

/**
 * A callback with no argument, such as a request's onFinally or a countdown's onFinish.
 */
public interface Action {
    void call();
}
