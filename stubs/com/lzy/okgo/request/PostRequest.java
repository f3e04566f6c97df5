// Stand-in for OkGo's PostRequest: a form POST run on OkHttp's own threads; the callback converts
// the body there and gets onSuccess/onError on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    /** The request's owner (OkGo's tag). */
    public Object context;

    public PostRequest(String url) {
        this.url = url;
    }

    /** Like OkGo, a null value is left out. */
    public PostRequest addParam(String key, String value) {
        if (value != null) form.add(key, value);
        return this;
    }

    public <T> void execute(AbsCallback<T> callback) {
        enqueue(new Request.Builder().post(form.build()), url, callback);
    }

    static <T> void enqueue(Request.Builder builder, String url, final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = builder.url(url).build();
        } catch (IllegalArgumentException e) {
            // A request that can't be built, such as one without a URL, fails like any other.
            main.post(() -> callback.onError(null, null, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T data = callback.convertSuccess(response);
                    main.post(() -> callback.onSuccess(data, call, response));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
