/*
 * Fetches temporary OSS federation credentials from the app's API host. It posts a form carrying
 * the encrypted key from MainConfig.getKey() and the action "osssign", then unwraps a nested JSON
 * reply in which data.sign is itself a JSON string holding a Credentials object. A failed HTTP
 * status, an I/O error or any missing JSON field is printed and turns into a null token. The
 * server URL comes from MainConfig.getHost() unless the second constructor supplies one.
 */
package com.seltavan.opern.alioss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.seltavan.opern.config.MainConfig;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class STSGetter extends OSSFederationCredentialProvider {

    private String stsServer = "";

    public STSGetter() {
        stsServer = MainConfig.getHost();
    }

    @Override
    public OSSFederationToken getFederationToken() {

        // A fresh client is built on every token request; nothing is kept between calls.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();

        //构造请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        formBodyBuilder.add("key", MainConfig.getKey());
        formBodyBuilder.add("action", "osssign");

        FormBody formBody = formBodyBuilder.build();
        builder.url(stsServer);
        builder.method("POST", formBody);

        Request request = builder.build();
        Response response;
        String responseString = "";
        try {
            response = client.newCall(request).execute();
            // A non-2xx reply is closed and rethrown as IOException so that it lands in the same
            // catch as network errors and yields null.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            responseString = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        //返回解析
        try {
            JSONObject data = new JSONObject(responseString);
            JSONObject jsonObject = data.getJSONObject("data");
            String signResponse = jsonObject.getString("sign");
            // The sign field holds JSON as a string, so it has to be parsed a second time before
            // Credentials can be read.
            JSONObject sign = new JSONObject(signResponse);
            JSONObject credentials = sign.getJSONObject("Credentials");

            //返回业务方想要封装的token结构
            String ak = credentials.getString("AccessKeyId");
            String sk = credentials.getString("AccessKeySecret");
            String token = credentials.getString("SecurityToken");
            String expiration = credentials.getString("Expiration");
            return new OSSFederationToken(ak, sk, token, expiration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }
}
