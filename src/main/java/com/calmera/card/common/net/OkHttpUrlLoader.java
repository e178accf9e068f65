/*
 * Glide model loader that turns a GlideUrl into an InputStream using an injected OkHttp
 * Call.Factory. Glide asks Factory.build for a loader, and the loader's buildLoadData pairs the
 * url with an OkHttpStreamFetcher built from the same call factory.
 */
package com.calmera.card.common.net;

import com.bumptech.glide.load.Options;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import net.OkHttpStreamFetcher;

import okhttp3.Call;

/**
 * Holds only the call factory, so one instance can serve any number of urls.
 */
public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        private final Call.Factory callFactory;

        public Factory(@NonNull Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader that shares the single call factory.
            return new OkHttpUrlLoader(callFactory);
        }
    }

    @NonNull
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                  @NonNull Options options) {
        // The url is the source key for Glide's caches; width, height and options do not affect
        // the request.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Claims every GlideUrl, so no other loader is consulted for this model type.
        return true;
    }
}
