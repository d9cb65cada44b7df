/*
 * Reads whole CSV files from the app's assets, or from any stream, into a list of string arrays
 * with one array per parsed record, and checks rows for emptiness. The instance form opens the
 * asset in its constructor and parses it when readAll is called. The stream is closed after
 * reading. If a read fails, the error is printed and the rows parsed up to that point are
 * returned.
 */
package com.c4e1.t20blast.utils;

import android.content.Context;

import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVFile
{
    private InputStream                 inputStream;

    public CSVFile(Context context, String filename) throws IOException {
        inputStream = context.getAssets().open(filename);
    }

    public  List<String[]> readAll() {
        return readAll(inputStream);
    }

    public static List<String[]> readAll(Context context, String filename) throws IOException {
        return readAll(context.getAssets().open(filename));
    }

    public static List<String[]> readAll(InputStream inputStream) {
        List<String[]>   rowStrings = new ArrayList<String[]>();

    	CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(inputStream)));
        String[] nextLine;
        try {
            while ((nextLine = reader.readNext()) != null) {
                rowStrings.add(nextLine);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }


        return rowStrings;
    }

    /**
     * The definition of empty row is applied by observing that all strings are empty
     * (storing only empty string "").
     *
     * @param rowStr the array of strings for a row column
     */
    public static boolean isEmptyRow(String[] rowStr)
    {
        for (String str : rowStr) {
            // equalsIgnoreCase against "" is true only for a zero-length string, so a cell holding
            // spaces makes the row non-empty. An array with no cells counts as empty.
            if (!str.equalsIgnoreCase("")) return false;
        }

        return true;
    }

}
