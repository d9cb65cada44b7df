/*
 * Stores the application context in a static field when the process starts, so static helpers can
 * build storage paths and the provider authority, and return a link, without being passed a
 * Context. On terminate, ZLogger is closed if it reports that it is runnable.
 */
package com.privotra.support;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ZApplication extends Application {

    public static final boolean isTesting = false;

    /**
     * Set in onCreate. Every static getter that reads it needs onCreate to have run first, or it
     * dereferences null.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public void onTerminate() {
        if(ZLogger.isRunnable()){
            ZLogger.close();
        }
        super.onTerminate();
    }

    public static File getAppExpansionDirAsFile(){
        // Same path as getAppExpansionDir: the external storage root, then "/Android/obb/", then
        // the package name. This one returns it as a File.
        return new File(Environment.getExternalStorageDirectory(), "/Android/obb/" + context.getPackageName());
    }

    public static String getAppExpansionDir(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + context.getPackageName();
    }

    public static String getAppDir(){
        return context.getFilesDir().getAbsolutePath();
    }

    public static Context getAppContext(){
        return context;
    }

    public static String getRegisterANZLink(){
        String url = "https://signup.example/register/Login.aspx";
        return url;
    }


    public static String getAuthorityProvider(){
        // The authority is the package name with ".provider" appended, so "com.example.app"
        // becomes "com.example.app.provider".
        return context.getPackageName()+".provider";
    }

}
