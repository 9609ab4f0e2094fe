/*
 * Shows a web page in a WebView, with a back button that closes the activity. The page loads with
 * JavaScript and built-in zoom on, after cache and history are cleared so no earlier copy is
 * shown. A WebViewClient sends mail and phone links to other apps and shows a progress bar while a
 * page loads.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class PrivacyPolicy extends Activity {
	private Button mBtnBack;
	private ProgressBar mProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacypolicy);
		
		mBtnBack=(Button)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wvPrivacyPlicy);
		mProgress = (ProgressBar) findViewById(R.id.progressBar2);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.clearCache(true);
		webView.clearHistory();
		webView.loadUrl("https://www.company.example/andriod/privacy-policy-icd10");
		webView.setWebViewClient(new WebViewClient() {
			// mailto: and tel: links go to external apps, everything else stays in the WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("mailto:")) {
					Intent mailintent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					try {
						startActivity(mailintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else {

					view.loadUrl(url);

				}

				// Returning true tells the WebView this method handled every link itself. Ordinary
				// links are loaded by the loadUrl call above, and mail or phone links with no app
				// to handle them are only logged.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shown at each page start and hidden in onPageFinished, so the bar tracks every
				// navigation, not just the first load.
				mProgress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				mProgress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
		}

}
