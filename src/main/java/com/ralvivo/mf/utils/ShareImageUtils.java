/*
 * Compresses a bitmap to PNG in a fixed cache file, so each share replaces the last, and returns a
 * content Uri from the FileProvider whose authority is the package name plus ".provider"; it
 * returns null when writing fails.
 */
package com.ralvivo.mf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an image to share into the app's cache and hands out its content address (the app's
 * FileProvider), which the receiving app may read.
 */
public class ShareImageUtils {

    public static Uri getImageUri(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "mf_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
