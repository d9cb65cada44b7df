/*
 * Parses CSV rows with opencsv from an app asset or any InputStream and returns each row as a
 * String array, in file order. The instance form opens the asset in its constructor and parses it
 * when readAll is called.
 */
package com.privotra.support;

import android.content.Context;

import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ZCSVFile {
	private InputStream inputStream;
	public ZCSVFile(Context context, String fileName) throws IOException {
		inputStream = context.getAssets().open(fileName);
	}
	public List<String[]> readAll() {
		return readAll(inputStream);
	}

	public static List<String[]> readAll(Context context, String fileName) throws IOException {
		InputStream inputStream = context.getAssets().open(fileName);
		return readAll(inputStream);
	}

	/**
	 * Reads until readNext returns null, then closes the stream. An IOException is printed and the
	 * rows read so far are returned, so callers get a partial list rather than an exception.
	 */
	public static List<String[]> readAll(InputStream inputStream) {
		
		List<String[]> resultList = new ArrayList<String[]>();
		
		CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(inputStream)));
		try {
            while (true){
                String[] nextLine = reader.readNext();
                if (nextLine == null){
                    break;
                }
                resultList.add(nextLine);
            }
			inputStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return resultList;
	}
	
	/**
	 * Returns true when every cell is the empty string, and also for a row with no cells. A null
	 * cell throws.
	 */
	public static boolean isEmptyRow(String[] row) {
		for (String s : row) {
			if (!s.equalsIgnoreCase("")) {
				return false;
			}
		}
		return true;
	}

}
