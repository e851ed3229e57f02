package com.jaldeno.catalog;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled asset tree into the directory given as the first execute parameter, then
 * notifies the listener on the UI thread.
 */
final class AssetCopyTask extends AsyncTask<String, Void, Void> {
    Context context;
    OnCopyCompleteListener listener;

    public AssetCopyTask(Context context) {
        this.context = context;
    }

    /**
     * Copy a single asset file into targetDir; names ending in ".jpeg"
     * lose their last four characters.
     *
     * @param filename  asset path
     * @param targetDir directory prefix of the copy
     */
    private void copyAsset(String filename, String targetDir) {
        // Assets are read through the context passed to the constructor.
        AssetManager assetManager = context.getAssets();

        InputStream in;
        OutputStream out;
        String localPath;
        if (filename.endsWith(".jpeg")) {
            // Dropping four characters turns "x.jpeg" into "x.", keeping the trailing dot.
            localPath = targetDir + filename.substring(0, filename.length() - 4);
        } else {
            localPath = targetDir + filename;
        }

        // Any failure is only logged and the copy of this file is skipped, so the walk goes on
        // with the next asset.
        try {
            Log.i("tag", "copyFile() " + filename);
            in = assetManager.open(filename);
            new File(localPath).getParentFile().mkdirs();
            out = new FileOutputStream(localPath);

            int read;
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", "Exception in copyFile() of " + localPath);
            Log.e("tag", "Exception in copyFile() " + e.toString());
        }
    }

    /**
     * Recursively walk the asset tree starting at path and copy it to targetDir,
     * skipping density folders that don't match density and the
     * images, sounds and webkit trees
     *
     * @param path      asset path to start from
     * @param density   a dpi string as in 112dpi
     * @param targetDir directory prefix of the copies
     */
    private void copyAssetsRecursive(String path, String density, String targetDir) {
        // Path is walked unless it is a density folder, one ending in "dpi" and holding "-", for a
        // different density; with a null density or one not ending in "dpi" every folder is
        // walked.
        if (density == null || !density.endsWith("dpi") || !path.endsWith("dpi") || !path.contains("-") || path.endsWith(density)) {
            AssetManager assetManager = context.getAssets();
            String assets[] = null;
            try {
                Log.i("tag", "copyFileOrDir() " + path);
                assets = assetManager.list(path);
                // An empty listing is treated as a file; an empty directory is therefore also
                // passed to copyAsset, whose open fails and is logged.
                if (assets.length == 0) {
                    copyAsset(path, targetDir);
                } else {
                    String fullPath = targetDir + path;
                    Log.i("tag", "path=" + fullPath);
                    File dir = new File(fullPath);
                    // No local folder is made for the images, sounds and webkit trees.
                    if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                        if (!dir.mkdirs())
                            Log.i("tag", "could not create dir " + fullPath);
                    }
                    for (String asset : assets) {
                        String p;
                        // The root is listed with "", so children of the root get no leading
                        // slash.
                        if (path.equals(""))
                            p = "";
                        else
                            p = path + "/";

                        // Children of images, sounds and webkit are not visited, so only their
                        // top-level folder is listed.
                        if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                            copyAssetsRecursive(p + asset, density, targetDir);
                    }
                }
            } catch (IOException ex) {
                Log.e("tag", "I/O Exception", ex);
            }
        }
    }

    public final void setListener(OnCopyCompleteListener aListener) {
        listener = aListener;
    }

    @Override
    protected final Void doInBackground(String... params) {
        String targetDir = params[0];
        // Starts at the asset root with the current density suffix, e.g. "-hdpi".
        copyAssetsRecursive("", MainActivity.pictureDensitySuffix, targetDir);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // listener must be set before execute; a null listener throws here.
        listener.onCopyComplete();
    }


}
