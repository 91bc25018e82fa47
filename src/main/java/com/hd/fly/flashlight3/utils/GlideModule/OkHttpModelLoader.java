/*
 * Supplies Glide with OkHttpFetcher instances for GlideUrl models. The factory holds a
 * Call.Factory, each build() makes a loader around it, and each getResourceFetcher call makes a
 * new fetcher with that same client. The no-argument factory lazily creates one OkHttpClient that
 * all such factories share.
 */
package com.hd.fly.flashlight3.utils.GlideModule;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpModelLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are ignored; the fetcher downloads the whole resource at the URL.
        return new OkHttpFetcher(client, model);
    }


    /**
     * Factory for {@link OkHttpModelLoader} instances.
     */
    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private static volatile Call.Factory sharedClient;
        private Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public OkHttpModelLoaderFactory() {
            this(getSharedClient());
        }

        /**
         * Constructor for a new Factory that runs requests using the given client.
         */
        public OkHttpModelLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getSharedClient() {
            // Double-checked locking: the unsynchronized read skips the lock once a client exists,
            // the second check inside the lock stops two racing threads from each creating one,
            // and volatile lets other threads see the finished client.
            if (sharedClient == null) {
                synchronized(OkHttpModelLoaderFactory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
