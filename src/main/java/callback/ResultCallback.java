package callback;

/**
 * A callback that receives one result, such as a request's parsed answer or a countdown tick.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
