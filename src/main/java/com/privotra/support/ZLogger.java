package com.privotra.support;

import java.io.IOException;
import java.io.Writer;

/**
 * The app's log file writer. It is runnable while a log file is open; close flushes and releases
 * it when the application terminates.
 */
public class ZLogger {

    private static Writer writer;

    public static boolean isRunnable() {
        return writer != null;
    }

    public static void close() {
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        writer = null;
    }
}
