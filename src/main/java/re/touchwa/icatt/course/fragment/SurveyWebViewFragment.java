/*
 * Shows a survey web page in a WebView, signed in through an SSO token passed as a cookie. The
 * token arrives in the arguments, is saved and restored across recreation, and is both stored in
 * the CookieManager for the survey host and sent as an explicit Cookie header on the first load.
 * The WebView stays hidden while a progress bar tracks loading and appears once progress reaches
 * 100; load errors are shown in a toast.
 */
package re.touchwa.icatt.course.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import it.bhuman.icatt.R;

import java.util.HashMap;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.util.TWRLog;

public class SurveyWebViewFragment extends TWRFragment {
    // ----------------------------------------------------------------------
    // Local Variable
    // ----------------------------------------------------------------------

    private String mSSOToken = "";

    // ----------------------------------------------------------------------
    // Fragment Method
    // ----------------------------------------------------------------------

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            // Reads the token as soon as arguments are set, falling back to an empty string.
            mSSOToken = args.getString("BUNDLE_SSO_TOKEN", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("BUNDLE_SSO_TOKEN", mSSOToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // A saved token takes precedence over the one taken from the arguments.
            mSSOToken = savedInstanceState.getString("BUNDLE_SSO_TOKEN", "");
        }

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        // Hidden until onProgressChanged reports 100, so a half-loaded page is never shown.
        webView.setVisibility(View.GONE);

        final String IN_AUTH_TOKEN = "INNOAUTHCOOKIE";
        // Builds a header of the form name=token followed by a semicolon.
        String cookieHeader = String.format("%1$s;", String.format("%1$s=%2$s", IN_AUTH_TOKEN, mSSOToken));

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView,true);
        // Stored for the survey host so requests the page makes later also carry the cookie, not
        // just the first load.
        cookieManager.setCookie("https://surveys.campus.example", cookieHeader);

        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("Cookie", cookieHeader);
        try {
            Thread.sleep(450);
        } catch (Exception ex) {
            TWRLog.w(ex.getMessage());
            ex.printStackTrace();
        }

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view,int progress) {

                // Shows the bar again if a new load starts after a finished one; at 100 it hides
                // the bar and reveals the WebView.
                if(progress < 100 && progressBar.getVisibility() == ProgressBar.GONE){
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
                progressBar.setProgress(progress);
                if(progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error description in a short toast.
                Toast.makeText(view.getContext().getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        // Passes the Cookie header explicitly with the initial request as well.
        webView.loadUrl("https://surveys.campus.example/qstweb", cookieMap);
        Log.e("SURVEY_URL: ", "https://surveys.campus.example/qstweb");
    }
}
