package com.privotra.support;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files to external storage, where other apps (a mail client) can read them.
 */
public class ZFileUtils {
    private static final String TAG = "ZFileUtils";

    /**
     * Copies an asset to "<external root>/<asset name>", overwriting an earlier copy. Returns the
     * copy's absolute path.
     */
    public static String copyFileFromAssetToExternalStorage(Context context, String assetName) {
        File outFile = new File(Environment.getExternalStorageDirectory(), assetName);
        try {
            InputStream in = context.getAssets().open(assetName);
            copyStream(in, outFile);
        } catch (IOException e) {
            Log.e(TAG, "cannot copy asset " + assetName, e);
        }
        return outFile.getAbsolutePath();
    }

    public static void copyFile(String from, String to) {
        try {
            copyStream(new FileInputStream(from), new File(to));
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + from + " to " + to, e);
        }
    }

    /**
     * The application's label, e.g. the app_name string.
     */
    public static String getAppName() {
        Context context = ZApplication.getAppContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static void copyStream(InputStream in, File outFile) throws IOException {
        outFile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
