package com.hd.fly.flashlight3.utils.GlideModule;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements c {
    private InputStream stream;
    private final Call.Factory client;
    private final d glideUrl;
    private ResponseBody responseBody;
    private volatile Call call;

    public OkHttpFetcher(Call.Factory client, d glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public Object a(Priority priority) throws IOException {
        return loadStream(priority);
    }

    @Override
    public void a() {
        // The stream is closed before the body, and an IOException from the stream is ignored so
        // the body close still runs.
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
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.b());

        for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response;
        // call is stored before execute so c() on another thread can cancel the request while it
        // is in flight; volatile makes the write visible to that thread.
        call = client.newCall(request);
        response = call.execute();
        responseBody = response.body();
        // responseBody is already set when this throws, so a() can still close it.
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // contentLength is -1 when the server sent no length.
        long contentLength = responseBody.contentLength();
        stream = com.bumptech.glide.g.b.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public String b() {
        return glideUrl.d();
    }

    @Override
    public void c() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
