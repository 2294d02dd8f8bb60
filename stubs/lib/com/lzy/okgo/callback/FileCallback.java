// Stand-in for OkGo's FileCallback (com.lzy.okgo 3.x API), written from the app's callers: saves the body as destFileDir/destFileName.
package com.lzy.okgo.callback;

import com.lzy.okgo.exception.StorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Unlike OkGo's FileCallback, this stub reports no download progress while it writes the file.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StorageException("cannot create folder " + dir);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) return null;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            response.close();
        }
        return file;
    }
}
