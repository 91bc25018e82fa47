/*
 * Binds the web screen's title text, back icon, WebView, progress bar and load-error panel from a
 * root view into the activity's fields, and clears them again on unbind.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class WebWithTopActivity_ViewBinding<T extends WebWithTopActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup finds the view by id and casts it to the given type; the string names the field
     * in the error raised when the view is absent.
     */
    public WebWithTopActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mTvNewsTitle = Utils.findRequiredViewAsType(view, R.id.tv_news_title, "field 'mTvNewsTitle'", TextView.class);
        t.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        t.mWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mWebView'", WebView.class);
        t.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        t.mRlLoadError = Utils.findRequiredViewAsType(view, R.id.rl_load_error, "field 'mRlLoadError'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently
        // passing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTvNewsTitle = null;
        t.mIvBack = null;
        t.mWebView = null;
        t.mProgressBar = null;
        t.mRlLoadError = null;
        this.target = null;
    }
}
