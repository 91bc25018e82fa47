/*
 * Assigns a fragment's mRvNews and mSrlNews from the inflated layout, requiring both views with
 * these types, and clears them when unbind is called.
 */
package com.hd.fly.flashlight3.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class InnerNewsFragment2_ViewBinding<T extends InnerNewsFragment2> implements Unbinder {
  protected T target;

  public InnerNewsFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRvNews'", RecyclerView.class);
    target.mSrlNews = Utils.findRequiredViewAsType(source, R.id.srl_news, "field 'mSrlNews'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding is single-use: target is nulled below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvNews = null;
    target.mSrlNews = null;

    this.target = null;
  }
}
