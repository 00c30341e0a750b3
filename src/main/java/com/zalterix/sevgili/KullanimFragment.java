/*
 * Fragment that checks the login session and shows one fixed web page in a WebView, keeping every
 * link the user taps inside that same WebView.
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

public class KullanimFragment extends Fragment {

    private WebView Wv;
    private Context context = null;
    SessionManagement session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();

        View rootView = inflater.inflate(R.layout.sozlesmeler, container, false);
        Wv = rootView.findViewById(R.id.SozlesmeAlan);
        // Lets the WebView honour the page's viewport meta tag instead of using the screen width
        // as the layout width.
        Wv.getSettings().setUseWideViewPort(true);
        Wv.setWebViewClient(new WebViewClient() {
            // Load the URL that is pressed in your app instead of the default browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  // Load in your app
                // Returning true tells the WebView the URL is already handled, so it is not handed
                // to another app.
                return true;
            }

            public void onPageFinished(WebView view, String url) {

            }

        });
        // Loading is asynchronous, so the view is returned before the page has finished.
        Wv.loadUrl("https://app.example/hizmet.html?a=2");


        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
