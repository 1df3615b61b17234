/*
 * Runs downloads on one shared OkHttp client. enqueue runs the request on OkHttp's threads,
 * onResponse streams the body to disk through save, and every callback reaches callBack through
 * HandlerUtil.post. Network errors, non-2xx statuses and disk errors all end in fail. The response
 * is closed whatever the outcome.
 */
package com.syraria.update;

import com.syraria.utils.HandlerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into destDir/fileName, creating destDir. Progress (0-1), success and
 * failure reach the callback on the main thread.
 */
public class FileDownUpLoad {
    /**
     * One client for all downloads, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void downLoadFile(String tag, String url, final String destDir, final String fileName,
                                    final FileDownCallBackInterface callBack) {
        // Request.Builder.url throws IllegalArgumentException for a url that is not http or https,
        // on the caller's thread and before anything is enqueued.
        Request request = new Request.Builder().url(url).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // isSuccessful is true only for codes 200 to 299; a 404, for example, reaches
                    // onFail as "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The file is written on OkHttp's background thread; only the callbacks are
                    // posted to the main thread.
                    final File file = save(response.body(), new File(destDir, fileName), callBack);
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e);
                } finally {
                    // Closing in finally releases the connection on success and on failure.
                    response.close();
                }
            }
        });
    }

    private static File save(ResponseBody body, File file, final FileDownCallBackInterface callBack) throws IOException {
        // mkdirs creates destDir and any missing parents. Its result is not checked, so a failure
        // surfaces as an IOException from FileOutputStream.
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length; then no progress is reported, only
        // success or failure.
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        // try-with-resources closes both streams even when a read or write throws; a partly
        // written file is left in place.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // For example, 4096 of 16384 bytes gives 0.25.
                    final float progress = (float) done / total;
                    // A callback is posted for each chunk read (up to 8192 bytes), and each
                    // captures that chunk's value.
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onProress(progress);
                        }
                    });
                }
            }
        }
        return file;
    }

    private static void fail(final FileDownCallBackInterface callBack, final Exception e) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(e);
            }
        });
    }
}
