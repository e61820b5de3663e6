/*
 * Opens the exam-session page for one id (mAppelloId) in a WebView and authenticates it with the
 * session's SSO token. The id comes from the "BUNDLE_STRING" argument and is saved and restored
 * under the same key. onViewCreated builds a cookie from the token and sets it in CookieManager;
 * the same string also goes in a request header. It then configures the WebView, hooks a progress
 * bar to the load progress, toasts any load errors, and loads the URL with the id inserted.
 */
package re.touchwa.icatt.romemedicine.course.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.bhuman.icatt.R;

import java.util.HashMap;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.util.SessionManager;

public class CourseWebViewFragment extends TWRFragment {

    /**
     * Goes into the ADSCE_ID query parameter. It stays empty when no argument supplies it.
     */
    private String mAppelloId = "";

    public CourseWebViewFragment() {
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mAppelloId = args.getString("BUNDLE_STRING", "");
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_STRING", mAppelloId);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rome_course_web_view, container, false);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation, the saved id replaces the one from the arguments.
            mAppelloId = savedInstanceState.getString("BUNDLE_STRING", "");
        }
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final WebView webView = (WebView) view.findViewById(R.id.webView);

        //---------------------------------------------------
        //-PREPARING COOKIE
        //---------------------------------------------------
        String cookie = String.format("INNOAUTHCOOKIE=%1$s", SessionManager.getInstance(getActivity()).getSSOToken());
        // Adds a path attribute, giving "INNOAUTHCOOKIE=<token>; path=/auth/studente/Appelli/", so
        // the cookie applies only under that path.
        cookie = String.format("%1$s; path=/auth/studente/Appelli/", cookie);

        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView too.
        mCookieManager.setAcceptThirdPartyCookies(webView, true);
        // Stores the cookie for the exams host before the page is requested.
        mCookieManager.setCookie("https://exams.university.example", cookie);


        // The cookie is also sent as a request header
        HashMap<String, String> headers = new HashMap<>();
        // Passed to loadUrl below, so the first request also carries the full cookie string as a
        // header.
        headers.put("Cookie", cookie);

        try {
            // Blocks the calling thread for 450 ms before the WebView is configured; an
            // interruption is printed and ignored.
            Thread.sleep(450);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local file access through the WebView is turned off, while content access stays on.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar again when a new load starts after an earlier one hid it.
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
                progressBar.setProgress(progress);
                // A finished load hides the bar and makes the WebView visible.
                if (progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload reports load errors by code and description; each one shows a
                // short toast with the description.
                Toast.makeText(view.getContext().getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });

        String url = "https://exams.university.example/auth/studente/Appelli/AppelliA.do?ADSCE_ID=%s";
        // The id fills the %s, so an id of 1234 gives ...AppelliA.do?ADSCE_ID=1234.
        webView.loadUrl(String.format(url, mAppelloId), headers);
        Log.e("ROME SUBSCRIPTION URL: ", "https://exams.university.example/auth/studente/Appelli/AppelliA.do?ADSCE_ID=%s  --> " + mAppelloId);
    }

}
