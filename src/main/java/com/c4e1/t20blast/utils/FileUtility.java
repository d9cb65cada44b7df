package com.c4e1.t20blast.utils;

import java.util.Locale;

/**
 * Helpers for turning bundled file names into Android resource names.
 */
public class FileUtility {

    /**
     * Gives the drawable name an image file is shipped under: lower case, without the extension,
     * and every character a resource name can't hold replaced by '_'. For example
     * "Catch and Throw.jpg" gives "catch_and_throw".
     */
    public static String toResourceName(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.replaceAll("[^a-z0-9_]", "_");
    }
}
