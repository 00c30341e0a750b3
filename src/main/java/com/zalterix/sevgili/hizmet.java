package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets up only the layout; the WebView and dialog fields are never assigned here.
 */
public class hizmet extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gizlilik);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
