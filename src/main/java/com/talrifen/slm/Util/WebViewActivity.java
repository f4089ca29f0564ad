/*
 * Shows the page named by the intent's "url" string extra in a JavaScript-enabled WebView that
 * fills the screen. A spinner dialog appears whenever a page starts loading and is dismissed once
 * progress reaches 100. URLs containing ".pdf" are opened through the Google Docs viewer instead
 * of directly.
 */
package com.talrifen.slm.Util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds the content.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        webView = new WebView(this);
        setContentView(webView);

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress rises in steps; only the final value of 100 dismisses the dialog shown
                // in onPageStarted.
                if (progress >= 100) {
                    dialog.dismiss();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Keeps the WebView's default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            //페이지가 로딩이 시작될때 보여줌.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }
        });

        //URL 가져오기.
        String src = getIntent().getStringExtra("url");

        if(src.contains(".pdf")) {
            // Uri.encode escapes the whole address so it travels as a single url query parameter.
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(src));
        }
        else webView.loadUrl(src);
    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves its dialog showing; both go with the screen.
        dialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }
}
