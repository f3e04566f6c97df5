package com.seltavan.opern.tools.basic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the API's {code, msg, data} answer into the type the anonymous subclass names. Code 0 goes
 * to onSuccess; any other code is kept in defaultCode and its msg goes to onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    public int defaultCode;

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
        int code = json.get("code").getAsInt();
        if (code != 0) {
            defaultCode = code;
            throw new IllegalStateException(json.get("msg").getAsString());
        }
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        BaseUtils.toastMessage(e.getMessage());
    }
}
