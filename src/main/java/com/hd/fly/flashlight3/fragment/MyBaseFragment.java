package com.hd.fly.flashlight3.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's fragments: the context under both names the subclasses use, the visibility
 * flag that LazyFragment's hint drives, openActivity, and the initData and lazyLoad hooks.
 */
public abstract class MyBaseFragment extends LazyFragment {
    protected Context mContext;
    protected Context context;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected void onBecomeVisible() {
        isVisible = true;
        super.onBecomeVisible();
    }

    @Override
    protected void onBecomeHidden() {
        isVisible = false;
        super.onBecomeHidden();
    }

    /** Runs once the fragment's activity is created. */
    protected void initData() {
    }

    /** Runs each time the fragment becomes visible to the user. */
    @Override
    protected void lazyLoad() {
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
