/*
 * Shows a fixed web page in a full-screen WebView with JavaScript enabled, and keeps every link
 * the page follows inside that same view. The back key steps through the WebView's history before
 * leaving the activity, while the menu-back image opens Contactus instead.
 */
package lanrania.com.tvnxt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WebFirst extends BaseActivity {
    ImageView menu_back;
    private WebView view ;

   private String  url = "https://site-one.example/";
    RelativeLayout ri_webview;
    SwipeRefreshLayout swipeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, because the framework throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_first);
        menu_back = (ImageView) findViewById(R.id.menu_back);
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contactus is started on top of this screen rather than returning to the previous
                // one, so WebFirst stays on the back stack.
                Intent intent = new Intent(getApplicationContext(),Contactus.class);
                startActivity(intent);
            }
        });

        view = (WebView)findViewById(R.id.webView_advit);
        ri_webview=(RelativeLayout)findViewById(R.id.ri_webview);
        WebSettings settings = view.getSettings();

        settings.getJavaScriptCanOpenWindowsAutomatically();
        settings.getJavaScriptEnabled();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        view.getSettings().setJavaScriptEnabled(true);
        view.setWebChromeClient(new WebChromeClient());
        view.getSettings().setAllowFileAccess(true);
        // MyBrowser must be set before loadUrl so that links on the first page are already routed
        // through it.
        view.setWebViewClient(new MyBrowser());
        view.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Intercepts navigation so pages open in this activity's WebView instead of being handed to
     * another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            // swipeLayout is never bound to a view here
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }

            // Loading the URL above and returning true marks the navigation as handled, so the
            // WebView does not process it a second time.
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Steps back through the WebView's history first, and leaves the activity only when there is
     * no earlier page.
     */
    public void onBackPressed() {
        if (view.canGoBack()) {
            view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
