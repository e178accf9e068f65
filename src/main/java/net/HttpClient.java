/*
 * Sends HTTP requests described by HttpCallback objects through one shared OkHttpClient, and hands
 * the results back on the UI thread. get appends the parameters to the URL as a query string. post
 * sends a JSON body when getBody is non-null, and otherwise sends the parameters as a form. Every
 * request is enqueued asynchronously, and the Call is returned so the caller can cancel it.
 * ResponseCallback schedules onSuccess or onError before onFinish and logs any exception the
 * callback throws.
 */
package net;

import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {
    public static final String TAG = "OkHttp";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built HttpClient.
     */
    public static volatile HttpClient instance;
    public final OkHttpClient client;

    /**
     * Bridges OkHttp's background-thread callbacks to an HttpCallback, running every hook through
     * ThreadUtils.runOnUiThread.
     */
    public static final class ResponseCallback implements Callback{
        public final HttpCallback callback;

        public ResponseCallback(HttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            try {
                ThreadUtils.runOnUiThread(() -> dispatchFailure(e));
            } finally {
                // Because this runs in finally, onFinish is scheduled even if scheduling the error
                // dispatch throws.
                ThreadUtils.runOnUiThread(callback::onFinish);
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            try {
                ResponseBody body = response.body();
                // A response with no body calls neither onSuccess nor onError; only onFinish runs.
                if (body != null) {
                    // The whole body is read into a String here, on OkHttp's callback thread,
                    // before the result is handed to ThreadUtils.runOnUiThread.
                    final String data = body.string();
                    ThreadUtils.runOnUiThread(() -> dispatchSuccess(data));
                }
            } catch (IOException e) {
                // The connection dropped while the body was read: that goes to onError.
                ThreadUtils.runOnUiThread(() -> dispatchFailure(e));
            } finally {
                // Scheduled after the success or error task, so onFinish comes last, including for
                // the no-body case.
                ThreadUtils.runOnUiThread(callback::onFinish);
            }
        }

        /**
         * Exceptions thrown by the callback go to LogUtils.e and do not escape the scheduled task.
         */
        private void dispatchFailure(IOException e){
            try {
                callback.onError(e);
            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }

        /**
         * Same guard as dispatchFailure: a throwing onSuccess is logged and does not stop
         * onFinish.
         */
        private void dispatchSuccess(String data){
            try {
                callback.onSuccess(data);
            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }
    }

    /**
     * getInstance passes the configured client in here; every get and post uses this client.
     */
    public HttpClient(OkHttpClient client){
        this.client = client;
    }

    public static HttpClient getInstance(){
        if(instance == null){
            synchronized (HttpClient.class){
                // Second check under the lock: another thread may have created the instance while
                // this one waited.
                if (instance != null) return instance;
                // Every request gets TokenInterceptor's headers, and connect, read and write each
                // time out after 60 seconds.
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new TokenInterceptor())
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();

                instance = new HttpClient(client);
            }
        }
        return instance;
    }

    /**
     * params must not be null. Keys are appended as they are; values are percent-encoded from
     * toString. The order follows the map's iteration order.
     */
    public final String buildQueryString(Map<String, Object> params){
        // build query
        if (params.isEmpty()) {
            // With no parameters the URL is used unchanged.
            return "";
        }

        StringBuilder queryStringBuf = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (isFirst) {
                queryStringBuf.append("?");
                isFirst = false;
            } else {
                queryStringBuf.append("&");
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            queryStringBuf.append(key);
            // A null value writes the key alone. For example, {page=1, flag=null, q="a b"} becomes
            // "?page=1&flag&q=a%20b".
            if (value != null) {
                queryStringBuf.append("=");
                queryStringBuf.append(Uri.encode(value.toString()));
            }
        }
        return queryStringBuf.toString();
    }

    public Call get(HttpCallback callback){
        // getParams must not return null, because buildQueryString calls isEmpty on it.
        Request request = new Request.Builder().get()
                .url(callback.getUrl() + buildQueryString(callback.getParams()))
                .build();

        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    public Call post(HttpCallback callback){
        Call call;
        // With a body, the parameters go into the query string; without one, they go into the form
        // and the URL gets none.
        if(callback.getBody() != null){
            // fastjson turns the body object into the JSON text that is sent as application/json.
            String json = com.alibaba.fastjson.JSON.toJSONString(callback.getBody());
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(callback.getUrl() + buildQueryString(callback.getParams()))
                    .post(body)
                    .build();

            call = client.newCall(request);
            call.enqueue(new ResponseCallback(callback));
        }
        else{
            Map<String, Object> params = callback.getParams();
            FormBody.Builder formBuilder = new FormBody.Builder();

            for(Map.Entry<String, Object> param : params.entrySet()){
                // Null values are dropped from the form, whereas the query string keeps a bare key
                // for them.
                if(param.getValue() != null){
                    formBuilder.add(param.getKey(), param.getValue().toString());
                }
            }

            RequestBody body = formBuilder.build();
            Request request = new Request.Builder()
                    .url(callback.getUrl())
                    .post(body)
                    .build();

            call = client.newCall(request);
            call.enqueue(new ResponseCallback(callback));
        }
        return call;
    }
}
