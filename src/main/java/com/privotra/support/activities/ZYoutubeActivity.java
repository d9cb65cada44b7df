package com.privotra.support.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a YouTube video from its embed page in a WebView. The developer_key extra is the key
 * YouTube's Android player asks for; the embed page needs none, so only video_id is read.
 */
public class ZYoutubeActivity extends AppCompatActivity {
	public static final String EXTRA_VIDEO_ID = "video_id";
	public static final String EMBED_URL = "https://www.youtube.com/embed/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		// The embed player runs on JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links stay in this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		webView.loadUrl(EMBED_URL + getIntent().getStringExtra(EXTRA_VIDEO_ID));
	}
}
