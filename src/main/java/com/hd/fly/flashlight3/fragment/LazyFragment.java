/*
 * Records in userVisible whether the fragment is shown to the user. Becoming visible calls
 * lazyLoad through onBecomeVisible, and being hidden calls onBecomeHidden, which does nothing
 * unless overridden.
 */
package com.hd.fly.flashlight3.fragment;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Description: 懒加载fragment基类
 */

public abstract class LazyFragment extends RxFragment {
    protected boolean userVisible;
    protected abstract void lazyLoad();

    protected void onBecomeVisible() {
        lazyLoad();
    }

    protected void onBecomeHidden() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onBecomeVisible();
        } else {
            userVisible = false;
            onBecomeHidden();
        }
    }

}
