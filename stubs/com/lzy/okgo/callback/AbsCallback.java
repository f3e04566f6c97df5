// Stand-in for OkGo's AbsCallback (OkGo 2.x): the callback of a PostRequest or DownloadRequest.
// convertSuccess runs on OkHttp's thread; onSuccess and onError are posted to the main looper.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
