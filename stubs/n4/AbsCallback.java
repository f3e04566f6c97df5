// Stand-in for OkGo's AbsCallback (OkGo 2.x): the callback of an s4 request. convertSuccess runs on
// OkHttp's thread; onSuccess and onError are posted to the main looper.
package n4;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
