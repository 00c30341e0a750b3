/*
 * Shows a single fixed web page in a WebView after the session login check, and keeps any link the
 * user taps inside that same WebView.
 */
package com.zalterix.sevgili;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zalterix.sevgili.helper.SessionManagement;

public class GizlilikFragment extends Fragment {

    private Context context = null;
    SessionManagement session;
    private WebView Wv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();
        View v = inflater.inflate(R.layout.sozlesmeler, container, false);

        Wv = v.findViewById(R.id.SozlesmeAlan);
        // Lets the page's viewport meta tag decide the layout width instead of fitting the page to
        // the WebView's own width.
        Wv.getSettings().setUseWideViewPort(true);
        Wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
            // Loading the URL here and returning true keeps every tapped link in this WebView
            // rather than passing it to a browser app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Wv.loadUrl("https://app.example/gizlilik.html");

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }
}
