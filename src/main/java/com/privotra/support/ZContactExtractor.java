package com.privotra.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

/**
 * Every query reads ContactsContract data, which requires the READ_CONTACTS permission.
 */
public class ZContactExtractor {
	/** 
	 * Get contact id from uri
	 * @param context context
	 * @param contactUri contact uri
	 * @return contact id
	 */
	public static String getContactId(Context context, Uri contactUri) {
		
		// Stays null when the uri matches no row.
		String contactId = null;
		// getting contacts ID
		Cursor cursorID = context.getContentResolver().query(contactUri,
				new String[] { Data.CONTACT_ID }, null, null,
				null);
 
		if (cursorID.moveToFirst()) {
			contactId = cursorID.getString(cursorID
					.getColumnIndex(Data.CONTACT_ID));
			
		}
		cursorID.close();
 
		return contactId;
	}

    /**
     * Get desplay name of a contact id
     * @param context context
     * @param contactId contact id
     * @return display name
     */
	public static String getDisplayName(Context context, String contactId) {
		// Returns "" when the contact has no data row.
		String displayName = "";
		// Using the contact ID now we will get contact display name
		Cursor cursorName = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.DISPLAY_NAME },
                Data.CONTACT_ID + "=?", new String[] { contactId }, null);
 
		if (cursorName.moveToFirst()) {
		    displayName = cursorName.getString(cursorName
		            .getColumnIndex(Data.DISPLAY_NAME));

		    cursorName.close();
		}
		cursorName.close();
		return displayName;
	}

    /**
     * Get contact email
     * @param context
     * @param contactId
     * @return first non-empty email
     */
    public static String getEmail(Context context ,String contactId) {
        String email = "";
        // The two placeholders are bound in order: first the contact id, then the email item type.
        String selectionEmail = CommonDataKinds.Email.CONTACT_ID + "=?" + " AND "
                + CommonDataKinds.Email.MIMETYPE + "=?";

        String[] projectEmail = {CommonDataKinds.Email.CONTACT_ID,CommonDataKinds.Email.DATA, CommonDataKinds.Email.DATA,
                CommonDataKinds.Email.TYPE};

        Cursor emails = context.getContentResolver().query(Data.CONTENT_URI,
                projectEmail, selectionEmail,
                new String[] { String.valueOf(contactId), CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);

        // The index is looked up once. The projection lists DATA twice, and this takes the index
        // the cursor reports for that name.
        int emailIdx = emails.getColumnIndex(CommonDataKinds.Email.DATA);

        if (emails.moveToFirst()) {

            // Stops at the first non-empty address. When there are no rows, or every value is "",
            // the result is "".
            for (; !emails.isAfterLast();  emails.moveToNext()) {
                email = emails.getString(emailIdx);
                if (!email.isEmpty()) {
                    break;
                }
            }
        }
        emails.close();
        return email;
    }
    /**
     * Returns the DATA column of the first postal-address row only, with no check for empty
     * values, or "" when there is none. A null projection fetches every column.
     */
    public static String getAddress(Context context, String contactId){
        String where = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
                + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

        String[] params = new String[]{String.valueOf(contactId),
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

        Cursor cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,where, params,
                null);
        String rs = "";
        if (cur.moveToFirst()) {
            rs = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
        }
        cur.close();
        return rs;
    }
    /**
     * Get contact phone number
     * @param context
     * @param contactId
     * @return first non-empty phone number
     */
	public static String getPhoneNumber(Context context, String contactId) {
		String phoneNumber = "";
		// Using the contact ID now we will get contact phone number
		Cursor phone = context.getContentResolver().query(Data.CONTENT_URI, new String[] {
				CommonDataKinds.Phone.DATA, 
				CommonDataKinds.Phone.NUMBER,
				CommonDataKinds.Phone.TYPE }, 

				CommonDataKinds.Phone.CONTACT_ID + "=?" + " AND "
						+ CommonDataKinds.Phone.MIMETYPE + "=?",
				new String[] { contactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null);

		// Same scan as getEmail: the first non-empty number, otherwise "".
		if (phone.moveToFirst()) {

			// Get the field index for the number
			int contactNumberColumnIndex = phone.getColumnIndex(CommonDataKinds.Phone.DATA);
			
			for (; !phone.isAfterLast(); phone.moveToNext()) {
				phoneNumber = phone.getString(contactNumberColumnIndex);
				if (!phoneNumber.isEmpty()) {
					break;
				}
			}

		}
		phone.close();

		return phoneNumber;
	}

}
