/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: the download the app calls.
 * It fetches the URL with java.net on a worker thread and writes it to the target file; the
 * callbacks are posted to the main looper (onLoading at most once a second, and at the end).
 * autoResume: a file already there is continued with a Range request when the server answers
 * 206, and written anew otherwise. autoRename: when the answer names a file (Content-Disposition
 * filename), it is saved under that name in the target's folder.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final long LOADING_RATE = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(file));
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (final IOException | RuntimeException e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }, "HttpUtils-download").start();
    }

    private File fetch(String url, File target, boolean autoResume, boolean autoRename,
                       final RequestCallBack<File> callBack) throws IOException, HttpException {
        long have = autoResume && target.isFile() ? target.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416 && have > 0) {
                // Nothing left past what is already there: the file is complete.
                return target;
            }
            if (status >= 300) {
                throw new HttpException("HTTP " + status + " " + connection.getResponseMessage());
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            final long done = append ? have : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : done + length;
            File file = target;
            String named = autoRename ? fileName(connection.getHeaderField("Content-Disposition")) : null;
            if (named != null) {
                file = new File(target.getParentFile(), named);
            }
            File folder = file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot make " + folder);
            }
            long current = done;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= LOADING_RATE) {
                        lastReport = now;
                        loading(callBack, total, current);
                    }
                }
            }
            loading(callBack, total, current);
            return file;
        } finally {
            connection.disconnect();
        }
    }

    /** The filename of a Content-Disposition header, without any folder part, or null. */
    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.toLowerCase().indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length());
        int end = name.indexOf(';');
        name = (end < 0 ? name : name.substring(0, end)).trim().replace("\"", "");
        name = new File(name).getName();
        return name.isEmpty() || name.equals("..") ? null : name;
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
