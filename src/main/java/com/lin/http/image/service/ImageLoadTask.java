/*
 * Loads one image request on a pool thread and adds a disk cache for delayed requests. Before the
 * network it looks for a file named from the URL hash in the image cache directory and returns its
 * bytes as a 200 response; after a successful download it writes the bytes there if no file exists
 * yet. Non-delayed requests and blank URLs skip the disk entirely. Each disk check, read and write
 * here holds the service's diskCacheLock, so one task doesn't read a file another task is still
 * writing.
 */
package com.lin.http.image.service;

import com.lin.http.BaseRequestTask;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HashUtils;
import com.lin.http.util.MultipartUtils;
import com.lin.http.util.NetworkUtils;
import com.lin.social.ApiHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpStatus;

final class ImageLoadTask extends BaseRequestTask {
    private ThreadPoolService owner;

    public ImageLoadTask(ThreadPoolService owner, HttpRequest request,
            RequestListener listener) {
        super(owner, request, listener);
        this.owner = owner;
    }

    @Override
    public final HttpResponse doInBackground(Void... args) {
        // delayed requests are served from the disk cache when possible
        if ((this.request instanceof ImageRequest)
                && ((ImageRequest) this.request).isDelayed()
                && !ApiHelper.isBlank(this.request.url())) {
            // The lock is a single object on the service, so disk access from all pool threads
            // runs one at a time, even when the file turns out to be missing.
            synchronized (this.owner.service.diskCacheLock) {
                String cacheDir = NetworkUtils.imageCacheDir;
                // A missing directory means no lookup; the task falls through to the network.
                if (cacheDir != null
                        && new File(cacheDir).exists()) {
                    String path = cacheDir
                            + File.separator
                            + HashUtils.getInstance().toFileName(
                                    this.request.url());
                    File file = new File(path);
                    if (file.exists()) {
                        // The result is the file's raw bytes, the same type a download yields, so
                        // ServiceListener handles both alike.
                        return new ImageResponse(HttpStatus.SC_OK,
                                MultipartUtils.readFile(file.getAbsolutePath()),
                                null,
                                null);
                    }
                }
            }
        }
        // Performs the actual request through the base task; its result is read below as the
        // body's byte array.
        HttpResponse response = super.doInBackground(args);
        // Failed responses are returned untouched and nothing is written to disk.
        if (response.error() != null) {
            return response;
        }

        // store the downloaded bytes in the disk cache
        if ((this.request instanceof ImageRequest)
                && ((ImageRequest) this.request).isDelayed()
                && !ApiHelper.isBlank(this.request.url())) {
            synchronized (this.owner.service.diskCacheLock) {
                String cacheDir = NetworkUtils.imageCacheDir;
                String filePath = cacheDir
                        + File.separator
                        + HashUtils.getInstance().toFileName(
                                this.request.url());
                // An existing file is kept, so a URL is written at most once while its file
                // remains.
                if (!new File(filePath).exists()) {
                    byte[] data = (byte[]) response.result();
                    // Writing needs both bytes and an existing directory; the directory is not
                    // created here.
                    if (!(data == null || cacheDir == null
                            || !new File(cacheDir).exists())) {
                        FileOutputStream fileOutputStream = null;
                        BufferedOutputStream bufferedOutputStream = null;
                        // A failed write is printed and its file removed, so it is not served
                        // later as a hit; the response is returned either way.
                        try {
                            File cacheFile = new File(filePath);
                            if (!cacheFile.exists()) {
                                cacheFile.createNewFile();
                            }
                            fileOutputStream = new FileOutputStream(cacheFile);
                            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                            bufferedOutputStream.write(data);
                            bufferedOutputStream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new File(filePath).delete();
                        } finally {
                            // Each stream is closed in its own try so one failing close doesn't
                            // stop the other.
                            if (bufferedOutputStream != null) {
                                try {
                                    bufferedOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return response;
    }
}
