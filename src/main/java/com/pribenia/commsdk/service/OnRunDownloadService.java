/*
 * Downloads full-screen promo pictures when the service is started. It reads the full-screen list
 * from CommonPre. A worker thread then fetches each picture missing from CacheDirHelper's folder,
 * naming the file after the last path segment of its address. The service then stops itself for
 * that request.
 */
package com.pribenia.commsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the full-screen pictures of the stored push list into CacheDirHelper's folder, each under the last
 * path segment of its address (the file CommonStartActivity opens), skipping those already there; then stops.
 */
public class OnRunDownloadService extends Service {
    private static final int TIMEOUT_MS = 10000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Read on the calling thread before the worker starts. A null list downloads nothing, but
        // the service still stops.
        final List<PushModel> models = CommonPre.getInstance(this).getPushMessage().getPushModelFullScreenShowPicList();
        final String dir = CacheDirHelper.getCacheDirPath(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (models != null) {
                    for (PushModel model : models) {
                        String url = model.getWallpaperFullScreenShowPic();
                        File file = new File(dir + url.substring(url.lastIndexOf('/') + 1));
                        if (url.length() > 0 && !file.exists()) {
                            try {
                                download(url, file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // stopSelf with this startId stops the service only if no later start request has
                // arrived, so an overlapping start keeps it running.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed, the request is not redelivered.
        return START_NOT_STICKY;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
