/*
 * Two static helpers: a short toast, and the absolute path of the app's DesiWallpaper folder
 * inside its external pictures directory.
 */
package com.ralvador.desideepika;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class Support {

    public static void showAToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Folder the wallpapers are downloaded to, made when it is missing.
     */
    public static String getBaseFolderPath(Context context) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DesiWallpaper");
        // mkdirs returns false when the folder already exists, the usual case after the first
        // call, and its result is not checked.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
