package com.calmera.card.common.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.calmera.card.R;

import h.m0_2;

import h6.k_2;

import i6.e_2;
import i6.i_2;
import i6.l_2;

import java.io.File;
import java.io.InputStream;

import l6.g_2;

import net.HttpClient;

import z5.c_2;

/**
 * 用于配置一些Glide行为的类
 * 其中，Glide的网络请求使用本App中HttpClient的请求工厂。
 */
@c_2
public final class GlideConfig extends v6.a_2 {
    /**
     * 500 MiB is 524,288,000 bytes; a factor of 2048 or more here would overflow int.
     */
    private final static int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public boolean c() {
        return false;
    }


    public static i6.a_2 createDiskCacheFactory(File cacheDir) {
        return e_2.d(cacheDir, DISK_CACHE_SIZE);
    }


    @Override
    public void a(@m0_2 Context context, @m0_2 GlideBuilder builder) {
        // 自定义磁盘缓存目录，若同名文件存在则先删除
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named glide would block mkdirs, so it is deleted first; both results are
        // ignored.
        if (cacheDir.exists() && cacheDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }

        builder.j(() -> createDiskCacheFactory(cacheDir));

        l_2 calculator = new l_2.a_2(context).a();
        int memoryCacheSize = calculator.d();
        int bitmapPoolSize = calculator.b();
        // Scales both computed sizes by 1.2 and truncates: 20,000,000 becomes 24,000,000.
        builder.q(new i_2((int) (memoryCacheSize * 1.2)));
        builder.e(new k_2((int) (bitmapPoolSize * 1.2)));

        x6.i_2 requestOptions = new x6.i_2()
                .w0(R.drawable.image_loading_ic)
                .x(R.drawable.image_error_ic);

        builder.h(requestOptions);
    }

    @Override
    public void b(@m0_2 Context context, @m0_2 Glide glide, @m0_2 Registry registry) {
        // Routes g_2 models through HttpClient's shared client via OkHttpUrlLoader.
        registry.y(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClient.getInstance().client));
    }
}
