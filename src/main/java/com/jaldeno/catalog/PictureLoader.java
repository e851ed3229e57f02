/*
 * Loads one picture as a Bitmap from appsPath + "pictures" + MainActivity.pictureDensitySuffix +
 * "/", using com.jaldeno.png in that folder when the named file is absent.
 */
package com.jaldeno.catalog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class PictureLoader {
    private Bitmap bitmap;


    public PictureLoader(String appsPath, String name) {
        String fileName = appsPath + "pictures" + MainActivity.pictureDensitySuffix + "/";
        File picFile = new File(fileName + name);
        if (!picFile.exists()) {
            // fall back to the default picture
            picFile = new File(fileName + "com.jaldeno.png");
        }

        // If both files are missing or decoding fails, getBitmap returns null.
        if (picFile.exists()) {
            bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        }
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }



}
