/*
 * Binds MainActivity's pager field and wires its three bottom buttons to onViewClicked through
 * debouncing click listeners, keeping each button view so the binding can be undone. unbind clears
 * the listeners and all references. A second unbind throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.view.NoScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View modelView;

  private View findView;

  private View newsView;

  /**
   * findRequiredView throws if an id is missing from source. The description string is used in
   * that error message.
   */
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.rb_model, "method 'onViewClicked'");
    modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_find, "method 'onViewClicked'");
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_news, "method 'onViewClicked'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mVpContent = null;

    modelView.setOnClickListener(null);
    modelView = null;
    findView.setOnClickListener(null);
    findView = null;
    newsView.setOnClickListener(null);
    newsView = null;

    this.target = null;
  }
}
