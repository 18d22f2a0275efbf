/*
 * Shows the bundled privacy page, opened from the main screen's menu, by loading privacy.html from
 * the app's assets into the layout's WebView.
 */
package com.calronor.volume.booster.plus;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);

		WebView webView = findViewById(R.id.simpleWebView);
	    webView.loadUrl("file:///android_asset/privacy.html");
	}
}
