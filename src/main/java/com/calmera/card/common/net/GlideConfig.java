/*
 * Configures Glide at app startup. It sets a 500 MB disk cache in a "glide" folder under the app
 * cache dir, a memory cache and bitmap pool 20% above Glide's computed sizes, and default
 * placeholder and error drawables. It also loads GlideUrl models through HttpClient's shared
 * OkHttp client. Manifest parsing is off, so Glide modules declared in the manifest are not read.
 */
package com.calmera.card.common.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.calmera.card.R;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

import net.HttpClient;

import com.bumptech.glide.annotation.GlideModule;

/**
 * 用于配置一些Glide行为的类
 * 其中，Glide的网络请求使用本App中HttpClient的请求工厂。
 */
@GlideModule
public final class GlideConfig extends com.bumptech.glide.module.AppGlideModule {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    private final static int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }


    public static com.bumptech.glide.load.engine.cache.DiskCache createDiskCacheFactory(File cacheDir) {
        return DiskLruCacheWrapper.create(cacheDir, DISK_CACHE_SIZE);
    }


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 自定义磁盘缓存目录，若同名文件存在则先删除
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would make mkdirs fail, so it is removed first.
        if (cacheDir.exists() && cacheDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }

        // The factory lambda defers building the cache until Glide first needs it.
        builder.setDiskCache(() -> createDiskCacheFactory(cacheDir));

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // Scaled by 1.2 and truncated, e.g. a computed 40,000,000 bytes becomes 48,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize * 1.2)));

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic);

        // Every Glide request inherits these drawables unless it overrides them.
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Routes GlideUrl models through HttpClient's shared client via OkHttpUrlLoader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClient.getInstance().client));
    }
}
