/*
 * Shows the title passed in the intent and loads the passed url in a WebView with JavaScript
 * enabled.
 */
package lanrania.com.tvnxt;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Plays one video: shows the "video_title" extra and loads the "video_url" extra in a WebView.
 */
public class Youtubeplayer extends BaseActivity {
    TextView txt_title;
    WebView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtubeplayer);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("video_title"));

        view = (WebView) findViewById(R.id.webView);
        // Pages that depend on scripts, as video players usually do, only work with JavaScript
        // enabled.
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, link navigation stays inside this WebView instead of being
        // handed to a browser.
        view.setWebViewClient(new WebViewClient());
        view.loadUrl(getIntent().getStringExtra("video_url"));
    }
}
