/*
 * Checks ZContactExtractor.getContactId against a fake ContentProvider registered under the
 * "contacts.test" authority, so the query inside getContactId reaches Contacts.query. The provider
 * keeps the cursor it returned in a static field, which lets the test check afterwards that
 * getContactId closed it.
 */
package com.privotra.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZContactExtractorTest {

    /** Answers every query with one row holding contact id 7, and keeps the cursor it gave. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test reads the cursor without holding the provider instance; each query
         * replaces it.
         */
        static MatrixCursor given;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are the projection the caller passes. addRow needs one value
            // per column, so a projection of other than one column makes it throw.
            given = new MatrixCursor(projection);
            given.addRow(new Object[]{"7"});
            return given;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactIdIsReadAndItsCursorClosed() {
        Robolectric.buildContentProvider(Contacts.class).create("contacts.test");
        assertEquals("7", ZContactExtractor.getContactId(RuntimeEnvironment.getApplication(),
                Uri.parse("content://contacts.test/data/1")));
        assertTrue(Contacts.given.isClosed());
    }
}
