/*
 * Sends a local file to OSS asynchronously under the given object name and reports the outcome to
 * the callback. The configured resource host is split at its last slash into endpoint and bucket.
 * Each call builds a new client with an STSGetter credential provider.
 */
package com.seltavan.opern.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.seltavan.opern.alioss.STSGetter;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.tools.Apps;

/**
 * Uploads to the resource host, which is the OSS endpoint followed by the bucket:
 * "http://host/opern" is bucket "opern" at endpoint "http://host".
 */
public class AliUtils {

    public static void upload(String localPath, String objectName,
                              OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String resourceHost = MainConfig.getInstance().getResourceHost();
        int slash = resourceHost.lastIndexOf('/');
        ClientConfiguration conf = new ClientConfiguration();
        // Path-style access puts the bucket in the URL path, matching the endpoint-plus-"/bucket"
        // form of the resource host.
        conf.setPathStyleAccessEnable(true);
        OSSClient oss = new OSSClient(Apps.getContext(), resourceHost.substring(0, slash), new STSGetter(), conf);
        oss.asyncPutObject(new PutObjectRequest(resourceHost.substring(slash + 1), objectName, localPath), callback);
    }
}
