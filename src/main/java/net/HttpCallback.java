/*
 * Describes one request for HttpClient: its URL, parameters and optional body, plus the success,
 * error and finish hooks.
 */
package net;

import java.util.Map;

public abstract class HttpCallback{
    public abstract String getUrl();

    public abstract Map<String, Object> getParams();

    public abstract Object getBody();

    public abstract void onSuccess(String body);

    public abstract void onError(Throwable e);

    public abstract void onFinish();
}
