/*
 * Loads an image as an InputStream over OkHttp for Glide. The request is built from the GlideUrl's
 * string form and its headers, run synchronously, and its body stream is wrapped. The call, body
 * and stream stay in fields so that cancel() can stop the request from another thread and
 * cleanup() can close whatever a load opened.
 */
package com.hd.fly.flashlight3.utils.GlideModule;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream> {
    private InputStream stream;
    private final Call.Factory client;
    private final GlideUrl glideUrl;
    private ResponseBody responseBody;
    private volatile Call call;

    public OkHttpFetcher(Call.Factory client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return loadStream(priority);
    }

    @Override
    public void cleanup() {
        // Closing the stream first and swallowing its IOException lets the body still be closed;
        // the null checks cover loads that never got that far.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    public InputStream loadStream(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response;
        // call is stored before execute so cancel() on another thread can cancel the request while it
        // is in flight; volatile makes the write visible to that thread.
        call = client.newCall(request);
        response = call.execute();
        responseBody = response.body();
        // responseBody is already set when this throws, so cleanup() can still close it.
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp gives -1 when the length is unknown; the wrapped stream is kept for cleanup() and
        // also returned.
        long contentLength = responseBody.contentLength();
        stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // Reading the volatile field once keeps the null check and the cancel on the same Call;
        // before a call is stored, cancel does nothing.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
