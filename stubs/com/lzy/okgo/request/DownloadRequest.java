// Stand-in for OkGo's GetRequest used as a download: a GET whose body the FileCallback saves.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.FileCallback;

import okhttp3.Request;

public class DownloadRequest {
    private final String url;
    /** The request's owner (OkGo's tag). */
    public Object context;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void execute(FileCallback callback) {
        PostRequest.enqueue(new Request.Builder(), url, callback);
    }
}
