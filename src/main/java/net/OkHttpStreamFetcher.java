package net;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.HttpException;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *  @Desc: 使用 okhttp 网络加载策略
 */
public final class OkHttpStreamFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream>, Callback {

    public final Call.Factory callFactory;
    public final com.bumptech.glide.load.model.GlideUrl glideUrl;

    public InputStream stream;
    public ResponseBody responseBody;
    public DataCallback<? super InputStream> callback;
    /**
     * cancel() may run on a different thread from loadData(). It copies this field to a local first, so
     * the null check and the cancel use the same Call.
     */
    public volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, com.bumptech.glide.load.model.GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(@NonNull com.bumptech.glide.Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // The request uses the GlideUrl's string form and copies every header it carries.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before enqueue, so onResponse and onFailure always find the callback set.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void cleanup() {
        try {
            // The stream is closed first. An IOException is printed and swallowed so the body
            // below is still closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (responseBody != null) {
            responseBody.close();
        }

        // Dropping the callback means this fetcher keeps no reference to Glide's request after
        // cleanup.
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    @NonNull
    public com.bumptech.glide.load.DataSource getDataSource() {

        // REMOTE tells Glide the data came over the network.
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response){
        // The body is kept even when the request fails, so that cleanup() can close it.
        responseBody = response.body();
        if (response.isSuccessful()) {
            // checkNotNull throws if a successful response has no body. The stream is wrapped with
            // the declared length so that a short read can be reported.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // A non-2xx status, such as 404, becomes an HttpException with the status message and
            // code 404.
            callback
                    .onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }
}
