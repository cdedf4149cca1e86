/*
 * Shows a web page in a WebView under a title bar, taking the title and URL from the "title" and
 * "url" intent extras. A loading dialog opens before the load and closes when a page finishes.
 * Links tapped inside the page load in the same WebView.
 */
package com.rensalia.sdapkfile.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensalia.sdapkfile.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {

    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_webview);
        initView();
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override public void onBackClick(View v) {
                finish();
            }

            @Override public void onTitleClick(View v) {

            }

            @Override public void onMenuClick(View v) {

            }
        });

        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        // JavaScript stays enabled for every page loaded here, including pages reached by links.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish, so redirects and later navigations call hidden again
                // after the first dialog is gone.
                LoadingDialog.hidden();
            }

        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
