/*
 * Reads the page address from the fragment's arguments as they are set, then on view creation
 * returns a new WebView with JavaScript on that loads that address.
 */
package re.touchwa.icatt.step.ads.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import re.touchwa.icatt.commons.TWRFragment;

/**
 * Shows the page at BUNDLE_LINK_URL in a WebView.
 */
public class WebViewLinkFragment extends TWRFragment {

    private String mUrl;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Read here rather than in onCreateView, so the address is ready before the view
            // exists; a Bundle without the key gives null.
            mUrl = args.getString("BUNDLE_LINK_URL");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        return webView;
    }
}
