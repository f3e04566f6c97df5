// Stand-in for OkGo's FileCallback: saves the response body as destDir/fileName and hands the File
// to onSuccess.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Response;

/**
 * Copies the response body to destDir/fileName, creating parent folders first and replacing any
 * existing file.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File file = new File(destDir, fileName);
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
