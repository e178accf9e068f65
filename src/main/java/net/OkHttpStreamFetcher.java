package net;

import b7.c_2;
import b7.l_2;

import com.bumptech.glide.load.HttpException;

import h.m0_2;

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
public final class OkHttpStreamFetcher implements e6.d_2<InputStream>, Callback {

    public final Call.Factory callFactory;
    public final l6.g_2 glideUrl;

    public InputStream stream;
    public ResponseBody responseBody;
    public e6.d_2.a_2<? super InputStream> callback;
    /**
     * cancel() may run on a different thread from f(). It copies this field to a local first, so
     * the null check and the cancel use the same Call.
     */
    public volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, l6.g_2 glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void f(@m0_2 y5.e_2 priority, @m0_2 e6.d_2.a_2<? super InputStream> callback) {
        // addHeader appends, so a repeated key sends several values instead of replacing one.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.h());
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Set before enqueue, because the response can arrive on another thread as soon as the
        // call is queued.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void b() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (responseBody != null) {
            responseBody.close();
        }

        // Both the stream and the body are closed here. An IOException from the stream is only
        // printed, and the body is still closed after it.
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
    @m0_2
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    @m0_2
    public d6.a_2 e() {

        return d6.a_2.REMOTE;
    }

    @Override
    public void onResponse(@m0_2 Call call, @m0_2 Response response){
        // The body is kept even when the request fails, so that b() can close it.
        responseBody = response.body();
        // Only a successful status hands over a stream. Otherwise the callback gets an
        // HttpException with the message and code.
        if (response.isSuccessful()) {
            long contentLength = l_2.d(responseBody).contentLength();
            stream = c_2.j0(responseBody.byteStream(), contentLength);
            callback.d(stream);
        } else {
            callback
                    .c(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void onFailure(@m0_2 Call call, @m0_2 IOException e) {
        callback.c(e);
    }
}
