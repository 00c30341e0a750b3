/*
 * Shows a fixed web page in a WebView under a toolbar whose back arrow acts like the system back
 * key, and covers each page load with a progress dialog.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class hizmet2 extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gizlilik2);

        Toolbar toolbars = findViewById(R.id.toolbar);
        setSupportActionBar(toolbars);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Not cancelable, so the page must finish loading to dismiss it; a load that never
        // finishes leaves the dialog up until the screen is destroyed.
        progDailog = ProgressDialog.show(this, "Loading","Lütfen bekleyin...", true);
        progDailog.setCancelable(false);
        webView = findViewById(R.id.webview);
        // Uses the width from the page's viewport meta tag when there is one, or a wide viewport
        // otherwise.
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            // Links open in this same WebView. The dialog is shown again, and returning true tells
            // the WebView that this code has already started the load.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progDailog.show();
                view.loadUrl(url);

                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for the first page and for every followed link, hiding the dialog each
                // time.
                progDailog.dismiss();
            }
        });
        webView.loadUrl("https://app-site.example/gizlilik.html");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        progDailog.dismiss();
        super.onDestroy();
    }
}
