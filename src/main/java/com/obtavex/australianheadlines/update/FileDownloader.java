/*
 * Downloads a URL to a local file over plain HttpURLConnection and blocks while doing it, so it
 * must run off the main thread. Connection and I/O errors propagate to the caller.
 */
package com.obtavex.australianheadlines.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static File downloadFile(String path, String filepath) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Only an HTTP 200 answer is saved. Any other status returns null without creating the
        // file.
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            InputStream inputStream = conn.getInputStream();
            File file = new File(filepath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1 KB chunks until read returns -1. The finally block closes both
                // streams and disconnects even when a write fails, and the exception then reaches
                // the caller.
                while((len = inputStream.read(buffer)) != -1){
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } finally {
                fos.close();
                inputStream.close();
                conn.disconnect();
            }

            return file;
        }
        return null;
    }

}
