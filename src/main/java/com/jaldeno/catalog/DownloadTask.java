/*
 * Downloads each DownloadItem of the first vector passed to execute, in order, to its directory
 * plus file name, sending HTTP Basic authentication. Each file is deleted first, then fetched in
 * up to 500 attempts, and each later attempt resumes with a Range header from the bytes already
 * written. The background result is 1 when every file completes and 0 at the first failure or
 * exception; onPostExecute calls the listener only for 1.
 */
package com.jaldeno.catalog;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

final class DownloadTask extends AsyncTask<Vector<DownloadItem>, Void, Integer> {

    OnDownloadFinishedListener listener;


    /**
     * A failed item returns at once, so later items are never attempted.
     */
    private Integer downloadFiles(Vector<DownloadItem>... aFileList) {

        for (int i = 0; i < aFileList[0].size(); i++) {

            final String OUTPUT_FILE_NAME =
                aFileList[0].get(i).getDirectory() + aFileList[0].get(i).getFileName();
            new File(aFileList[0].get(i).getDirectory()).mkdirs();
            File file = new File(OUTPUT_FILE_NAME);
            // Removing an older copy means the first attempt creates the file instead of appending
            // to stale bytes.
            file.delete();
            long downloadedBytes = 0;
            try {
                int retryCounter = 500;
                long downloadingFileSize = 0;
                do {
                    URL url = new URL(aFileList[0].get(i).getUrl());
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(20000);

                    // resume after an interrupted transfer
                    if (downloadedBytes != 0) {
                        httpURLConnection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-"); //NOI18N
                    }

                    String login = "LOGIN_PLACEHOLDER"; //NOI18N
                    String password = "PASSWORD_PLACEHOLDER"; //NOI18N

                    final String basicAuth = "Basic " + new String(Base64.encode((login + ":" + password).getBytes(), Base64.NO_WRAP)); //NOI18N
                    httpURLConnection.setRequestProperty("Authorization", basicAuth); //NOI18N

                    httpURLConnection.connect();
                    // On a resumed request the length is that of the remaining range, so the bytes
                    // already written are added to give the whole file's size.
                    downloadingFileSize = downloadedBytes + httpURLConnection.getContentLength();
                    InputStream is = new BufferedInputStream(httpURLConnection.getInputStream());
                    // Once a partial attempt has created the file, it is opened for appending, so
                    // resumed bytes follow the ones already written.
                    OutputStream fos = file.exists() ? new FileOutputStream(OUTPUT_FILE_NAME, true) : new FileOutputStream(OUTPUT_FILE_NAME);
                    int cnt;
                    byte[] buffer = new byte[16 * 1024];
                    while ((cnt = is.read(buffer)) != -1) {
                        // Cancelling breaks before the chunk is written, so the byte count stays
                        // short, the loop ends and the check below returns 0.
                        if (isCancelled()) {
                            break;
                        }
                        fos.write(buffer, 0, cnt);
                        downloadedBytes += cnt;
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    // If getContentLength returns -1, the target is one below the bytes held
                    // before this attempt, so any attempt that ends without error counts as
                    // complete.
                    if (downloadedBytes >= downloadingFileSize) {
                        break;
                    }
                    --retryCounter;
                } while (retryCounter > 0 && !isCancelled());
                if (downloadedBytes < downloadingFileSize) {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 1;
    }

    public final void setListener(OnDownloadFinishedListener aListener) {
        listener = aListener;
    }

    @Override
    protected final Integer doInBackground(Vector<DownloadItem>... params) {
        return downloadFiles(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // setListener must have been called before a successful run finishes.
        if (result == 1) {
            listener.onDownloadFinished();
        }



    }
}
