/*
 * Shows a PDF with the PDFView library. It loads from an asset when ASSET_FILE_NAME is given and
 * non-empty, and otherwise from the file path in the HTML_FILE_REPORT extra. An action bar is set
 * up with a close button, plus a share button when SHARABLE is true. Sharing copies the PDF to
 * external storage and passes its file Uri and the email extras to ZPDFUtils. Each page change
 * shows a "page of total" label, which a Handler hides one second after the last change.
 */
package com.privotra.support;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;


public class ZPDFViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener
{
    public static final String TAG = "ZPDFViewActivity";

    public static final String HTML_FILE_REPORT = "HtmlFileReport"; // Extra path of the pdf file
    public static final String ASSET_FILE_NAME = "ASSET_FILE_NAME"; // EXtra name of asset file
    public static final String FORCE_PORTRAIT = "FORCE_PORTRAIT"; // Force pdf viewer return to portrait mode
    public static final String SHARABLE = "SHARABLE";
    public static final String RECEIVER_EMAIL = "RECEIVER_EMAIL";
    public static final String EMAIL_MESSAGE = "EMAIL_MESSAGE";
    public static final String EMAIL_TITLE = "EMAIL_TITLE";

    private PDFView pdfView;
    private String pdfDir;

    private TextView tvPageNumber;

    /**
     * Milliseconds the page label stays visible after the latest page change.
     */
    private final long showPageNumberTime = 1000;
    /**
     * Posts to the looper of the thread that builds the activity, which for an activity is the
     * main thread, so the hiding runnable may touch the view.
     */
    private Handler hidePageNumberHandler = new Handler();
    private Runnable hidePageNumberRunable = new Runnable() {
        @Override
        public void run() {
            tvPageNumber.setVisibility(View.GONE);
        }
    };

    private boolean isForcedPortrait;
    private boolean pdfSharable;
    private String receiverEmail;
    private String emailMessage;
    private String emailTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zpdf_view);
        pdfView = (PDFView) findViewById(R.id.pdfview);
        tvPageNumber = (TextView) findViewById(R.id.tv_page_num);

        // Both flags default to true when their extra is missing. The three email extras default
        // to "" so sharing never receives null text.
        isForcedPortrait = getIntent().getBooleanExtra(FORCE_PORTRAIT, true);
        pdfSharable = getIntent().getBooleanExtra(SHARABLE, true);
        pdfDir = getIntent().getStringExtra(HTML_FILE_REPORT);
        receiverEmail = getIntent().getStringExtra(RECEIVER_EMAIL);
        emailMessage = getIntent().getStringExtra(EMAIL_MESSAGE);
        emailTitle = getIntent().getStringExtra(EMAIL_TITLE);
        receiverEmail = receiverEmail!=null? receiverEmail : "";
        emailMessage = emailMessage != null? emailMessage : "";
        emailTitle = emailTitle != null? emailTitle : "";

        String assetFileName = getIntent().getStringExtra(ASSET_FILE_NAME);


        Log.d("Dev", "pdf dir: " + pdfDir);
        // The asset takes precedence over the file path. When the asset name is missing or empty,
        // pdfDir must name a readable file.
        if (assetFileName!=null && !assetFileName.isEmpty()){

            // This branch registers no onLoad listener, so loadComplete runs only for PDFs loaded
            // from a file.
            pdfView.fromAsset(assetFileName)
                    .swipeHorizontal(false)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .load();
            String titleRightBtn = null;
            View.OnClickListener shareClickedListener = null;
            if (pdfSharable) {
                titleRightBtn = getResources().getString(R.string.zshare_pdf);
                // The asset is first copied to external storage, and the path that the copy
                // returns is the one shared.
                shareClickedListener = view -> {
                    String path = ZFileUtils.copyFileFromAssetToExternalStorage(getApplicationContext(),assetFileName);
                    File file = new File(path);

                    Uri uri = Uri.fromFile(file);
                    ZPDFUtils.sharePDF(this,uri,emailTitle,emailMessage,receiverEmail);
                };
            }
            // With sharing off, both the right-button title and its listener are passed as null.
            ZActionBarUtils.setup(this, "", titleRightBtn,
                    view -> {
                        finish();
                    },shareClickedListener);


        }else {

            pdfView.fromFile(new File(pdfDir))
                    .swipeHorizontal(false)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .load();
            String titleRightBtn = null;
            View.OnClickListener shareClickedListener = null;
            if (pdfSharable) {
                titleRightBtn = getResources().getString(R.string.zshare_pdf);
                shareClickedListener = view -> {
                    // Copy the pdf to external storage so it can be shared
                    String externalPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ ZFileUtils.getAppName() + new File(pdfDir).getName();
                    ZFileUtils.copyFile(pdfDir, externalPdf);
                    File file = new File(externalPdf);
                    Uri uri = Uri.fromFile(file);
                    ZPDFUtils.sharePDF(this,uri,emailTitle,emailMessage,receiverEmail);
                };
            }
            ZActionBarUtils.setup(this, "", titleRightBtn,
                    view -> {
                        finish();
                    },shareClickedListener);


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the portrait lock is reapplied whenever the activity comes back
        // to the front. Passing FORCE_PORTRAIT as false skips it.
        if (isForcedPortrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        tvPageNumber.setVisibility(View.VISIBLE);
        // The page index is zero-based, so index 2 of 10 shows "3 of 10".
        tvPageNumber.setText((page + 1) + " of " + pageCount);
        // Removing the pending hide first restarts the timer. During fast paging the label stays
        // up and hides one second after the last change.
        hidePageNumberHandler.removeCallbacks(hidePageNumberRunable);
        hidePageNumberHandler.postDelayed(hidePageNumberRunable, showPageNumberTime);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Only logs the document's metadata fields, at error level.
        if(pdfView!=null) {
            PdfDocument.Meta meta = pdfView.getDocumentMeta();
            Log.e(TAG, "title = " + meta.getTitle());
            Log.e(TAG, "author = " + meta.getAuthor());
            Log.e(TAG, "subject = " + meta.getSubject());
            Log.e(TAG, "keywords = " + meta.getKeywords());
            Log.e(TAG, "creator = " + meta.getCreator());
            Log.e(TAG, "producer = " + meta.getProducer());
            Log.e(TAG, "creationDate = " + meta.getCreationDate());
            Log.e(TAG, "modDate = " + meta.getModDate());
        }
    }
}
