package com.privotra.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Sends a PDF by mail.
 */
public class ZPDFUtils {

    /**
     * Starts a chooser of mail apps with the PDF attached, the receiver as the address, the title
     * as the subject and the message as the body.
     */
    public static void sharePDF(Activity activity, Uri uri, String title, String message, String receiver) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Asks for apps that handle mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Without a mail app the chooser cannot start, and a toast is shown instead.
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.zshare_pdf)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
