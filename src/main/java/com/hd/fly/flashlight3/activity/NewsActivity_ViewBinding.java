/*
 * Assigns the tab strip, pager and back icon of NewsActivity from its layout and clears them on
 * unbind. Each lookup throws, naming the field, if the id is missing or the view has another type.
 * Unbinding twice throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  public NewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTlNews = Utils.findRequiredViewAsType(source, R.id.tl_news, "field 'mTlNews'", TabLayout.class);
    target.mVpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'mVpNews'", ViewPager.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlNews = null;
    target.mVpNews = null;
    target.mIvBack = null;

    // Clearing the target makes the already-cleared check reject any later unbind.
    this.target = null;
  }
}
