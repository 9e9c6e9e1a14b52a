/*
 * Opens a named data file for reading. It first tries a copy under the external storage directory
 * and falls back to the app's bundled assets. It returns a DataInputStream over whichever source
 * opened, or null after logging when neither could be opened.
 */
package com.game.app;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AssetFileLoader {
    // A copy on external storage takes precedence over the bundled asset
    public static DataInputStream openFile(String path) {
        InputStream data = null;
        // The path is appended as given, so "ui/x.bin" resolves to /sdcard/mg/ui/x.bin.
        File file = new File("/sdcard/mg/" + path);
        if(file.exists()) {
            try {
                data = new FileInputStream(file);
            } catch(FileNotFoundException e) {
                Log.d(GameEngine.getInstance().toString(), "loadFile->sdcard:" + path + e.getMessage());
            }
        }

        // Reached when the external file is absent or failed to open; any exception from the asset
        // manager is logged and swallowed.
        if(data == null) {
            try {
                data = GameEngine.getInstance().getContext().getAssets().open(path);
            } catch(Exception ex) {
                Log.w(AssetFileLoader.class.getName(), "loadFile->assets:" + path);
            }
        }

        // Callers must handle a null return.
        if(data == null) {
            Log.w(AssetFileLoader.class.getName(), "load file failed :" + path);
            return null;
        }

        return new DataInputStream(data);
    }
}
