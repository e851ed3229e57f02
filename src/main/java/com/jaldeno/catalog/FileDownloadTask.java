/*
 * Downloads one file over HTTP on a background thread, resuming with a Range request when a read
 * ends early, and reports success on the main thread. doInBackground passes the items to
 * downloadFile, which works only on the first item and records whether it completed. onPostExecute
 * then calls the listener given to setListener only when the file exists and is marked complete.
 * Cancelling the task stops both the read loop and the retries.
 */
package com.jaldeno.catalog;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadTask extends AsyncTask<DownloadItem, Void, DownloadItem> {
    DownloadListener listener;

    public FileDownloadTask() {
    }

    private DownloadItem downloadFile(DownloadItem... items) {
        // Directory and file name are joined as plain strings, so the directory has to end with a
        // separator.
        String targetPath = items[0].getDirectory() + items[0].getFileName();
        File targetDir = new File(items[0].getDirectory());
        targetDir.mkdirs();
        File targetFile = new File(targetPath);
        // Any earlier file is removed so the first pass writes from byte zero and later passes can
        // append.
        targetFile.delete();
        try {
            long bytesReceived = 0L;
            // Retry budget: each short pass uses one, so at most 500 connections are made before
            // the item is marked incomplete.
            int count = 500;
            while (true) {
                URL url = new URL(items[0].getUrl());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // A connect timeout of 10 seconds or a read timeout of 20 seconds throws and ends
                // the download through the catch below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (bytesReceived != 0) {
                    // Resume after the bytes already written
                    String range = "bytes=" + String.valueOf(bytesReceived) + "-";
                    connection.setRequestProperty("Range", range);
                }
                String authString = "USERNAME:PASSWORD";
                // Basic authentication header: the user:password string encoded as Base64 without
                // line wraps.
                String authHeader = "Basic " + new String(Base64.encode(authString.getBytes(), Base64.NO_WRAP));
                connection.setRequestProperty("Authorization", authHeader);
                connection.connect();
                // With a Range header the server reports only the remaining length, so
                // bytesReceived is added to get the full size. For example, 3000 bytes already
                // held plus 7000 reported gives 10000.
                long contentLength = bytesReceived + connection.getContentLength();
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                // Later passes append to what earlier passes wrote instead of overwriting it.
                FileOutputStream fileOutputStream = targetFile.exists() ?
                        new FileOutputStream(targetPath, true) :
                        new FileOutputStream(targetPath);
                // The buffer is 16 KiB.
                byte[] buffer = new byte[0x4000];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1 || isCancelled()) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    bytesReceived += read;
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                if (bytesReceived < contentLength) {
                    // Retry an incomplete download a limited number of times
                    count--;
                    if (count > 0 && !isCancelled()) {
                        continue;
                    }
                }
                // Marked complete only when every expected byte arrived, so a cancelled or
                // exhausted download stays incomplete.
                items[0].setComplete(bytesReceived >= contentLength);
                break;
            }
        } catch (Exception exception) {
            // After an exception the item is returned without setting its complete flag.
            exception.printStackTrace();
        }

        return items[0];
    }

    public final void setListener(DownloadListener downloadListener) {
        this.listener= downloadListener;
    }

    @Override
    protected final DownloadItem doInBackground(DownloadItem... downloadItems) {
        return this.downloadFile(downloadItems);
    }

    @Override
    protected final void onPostExecute(DownloadItem downloadItem) {
        // The path is rebuilt the same way as in downloadFile to check that the file is on disk.
        String itemPath = downloadItem.getDirectory() + downloadItem.getFileName();
        File itemFile = new File(itemPath);
        super.onPostExecute(downloadItem);
        if (itemFile.exists() && downloadItem.isComplete()) {
            this.listener.onComplete();
        } else {
            // No action on failure
        }
    }
}
