/*
 * Fetches one URL off the main thread with HttpURLConnection, streams it into a local file, then
 * hands the absolute path back on the main thread. doInBackground returns the File or null, and
 * onPostExecute uses that result to decide whether to notify the listener.
 */
package com.gardanex.ingenium.atomicstudycenter.Service;

import android.content.Context;
import android.os.AsyncTask;

import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an attachment to getFilesDir()/attachments/<last URL segment>, where the study bin
 * looks for it, and reports the saved file's path to the listener.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {
    private final Context context;
    private final ItemClickViewPositionListener listener;

    public DownloadTask(Context context, ItemClickViewPositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... urls) {
        // Only the first argument is used; any further URLs passed to execute are ignored.
        String url = urls[0];
        File dir = new File(context.getFilesDir(), "attachments");
        // The name is everything after the last slash, so .../notes/unit1.pdf gives unit1.pdf; a
        // URL with no slash uses the whole string.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        // Creates the folder on first use; when it already exists the call does nothing, and its
        // result is not checked.
        dir.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                // Runs after both streams are closed, whether the copy finished or threw.
                connection.disconnect();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // a partial file would pass for a finished download
            file.delete();
            // Also reached on a malformed URL, since MalformedURLException is an IOException; null
            // tells onPostExecute to stay silent.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // The position argument is fixed at 0, so only the path carries information to the
        // listener.
        if (file != null && listener != null) listener.onItemClick(0, file.getAbsolutePath());
    }
}
