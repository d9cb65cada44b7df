package com.c4e1.t20blast.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c4e1.t20blast.utils.ActionBarUtils;

/**
 * Shows the page at the FileUrl extra with WebTitle as the bar title and a back button.
 * IS_LANDSCAPE fixes the screen in landscape. Started by MainActivity.openWebViewWithFile.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_FILE_URL = "FileUrl";
    public static final String EXTRA_WEB_TITLE = "WebTitle";
    public static final String EXTRA_IS_LANDSCAPE = "IS_LANDSCAPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra(EXTRA_IS_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        WebView webView = new WebView(this);
        // Links open in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        ActionBarUtils.setup(this, getIntent().getStringExtra(EXTRA_WEB_TITLE), null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        }, null);

        webView.loadUrl(getIntent().getStringExtra(EXTRA_FILE_URL));
    }
}
