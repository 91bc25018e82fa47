/*
 * Loads the intent's URL into a WebView with JavaScript and DOM storage on, under a title bar with
 * a back arrow. The WebViewClient shows and hides the progress bar and error panel for each page
 * load. The WebChromeClient feeds the bar its percentage and supplies the page title only when the
 * intent gave none. Back steps through the WebView history before leaving, and the WebView is
 * destroyed before the activity.
 */
package com.hd.fly.flashlight3.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.StatisticUtils;

/**
 * Shows the page of intent_key_web_url under a title bar (intent_key_web_title, else the page's
 * own title), with a progress bar while it loads and the error panel when it fails. A news
 * article (intent_key_is_from_news) is counted as a news read.
 */
public class WebWithTopActivity extends BaseActivity {
    @BindView(R.id.tv_news_title)
    TextView mTvNewsTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_load_error)
    RelativeLayout mRlLoadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_with_top);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("intent_key_web_url");
        // Declared final so the chrome client below can read it. A null or empty title leaves the
        // bar blank until onReceivedTitle fills it.
        final String title = getIntent().getStringExtra("intent_key_web_title");
        // Defaults to false, so only callers that set the flag count a news detail view. The
        // context field comes from BaseActivity.
        if (getIntent().getBooleanExtra("intent_key_is_from_news", false)) {
            StatisticUtils.onEvent(context, "newsDetailShow");
        }
        mTvNewsTitle.setText(title);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load hides an error panel left from an earlier failure, so a retry that
                // succeeds clears it.
                mRlLoadError.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mRlLoadError.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the bar's range.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent always wins. Otherwise each page title received,
                // including those after in-page navigation, replaces the previous one.
                if (TextUtils.isEmpty(title)) {
                    mTvNewsTitle.setText(pageTitle);
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no URL the WebView stays blank, and neither the progress bar nor the error panel
        // changes.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two presses of back return to the first page and
        // a third press finishes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView; mWebView must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
