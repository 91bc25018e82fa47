package com.hd.fly.flashlight3.utils.GlideModule;

import android.content.Context;

import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements l<d, InputStream> {
    private final Call.Factory client;

    public OkHttpModelLoader(Call.Factory client) {
        this.client = client;
    }

    /**
     * width and height are ignored; each request gets a new fetcher that shares this loader's
     * client.
     */
    @Override
    public c<InputStream> a(d model, int width, int height) {
        return new OkHttpFetcher(client, model);
    }


    /**
     * Factory for {@link OkHttpModelLoader} instances.
     */
    public static class OkHttpModelLoaderFactory implements m<d, InputStream> {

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

        /**
         * Double-checked locking on a volatile field, so concurrent first calls create exactly one
         * OkHttpClient for all no-argument factories.
         */
        private static Call.Factory getSharedClient() {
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
        public l<d, InputStream> a(Context context, com.bumptech.glide.load.b.c multiFactory) {
            return new OkHttpModelLoader(client);
        }

        /**
         * The client may be the shared one or one passed in by the caller, so it is never shut
         * down here.
         */
        @Override
        public void a() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
