package garridex.pushnews;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the "link" extra in an in-app WebView; with no link, the backend's base page.
 */
public class CustomeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.setWebViewClient(new WebViewClient());
		String link = getIntent().getStringExtra("link");
		web.loadUrl(link != null ? link : Api_web.getBaseUrl());
	}
}
