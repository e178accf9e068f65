package com.calmera.card.common.net;

import d6.h_2;

import h.m0_2;

import java.io.InputStream;

import l6.g_2;
import l6.n_2;
import l6.o_2;
import l6.r_2;

import net.OkHttpStreamFetcher;

import okhttp3.Call;

/**
 * Streams images through the given Call.Factory; it accepts every model and ignores size and
 * options.
 */
public final class OkHttpUrlLoader implements n_2<g_2, InputStream> {
    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements o_2<g_2, InputStream> {
        @m0_2
        private final Call.Factory callFactory;

        public Factory(@m0_2 Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public void b() {
            // Do nothing, this instance doesn't own the client.
        }

        @m0_2
        @Override
        public n_2<g_2, InputStream> c(@m0_2 r_2 multiFactory) {
            // Every loader shares the one callFactory passed in.
            return new OkHttpUrlLoader(callFactory);
        }
    }

    @m0_2
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@m0_2 Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public n_2.a_2<InputStream> a(@m0_2 g_2 model, int width, int height,
                                  @m0_2 h_2 options) {
        // A new fetcher is created for each load.
        return new n_2.a_2<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean b(@m0_2 g_2 model) {
        return true;
    }
}
