/*
 * Scroll container that stops claiming vertical drags once its content cannot scroll further that
 * way. It remembers the previous touch position across calls to onInterceptTouchEvent, and at the
 * top or bottom edge it returns false instead of deferring to NestedScrollView.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    /**
     * Raw screen coordinates of the previous event, rewritten on every path out of
     * onInterceptTouchEvent so each move compares against the last one.
     */
    int lastX = -1;
    int lastY = -1;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int dealY = 0;
                int dealX = 0;
                dealY += Math.abs(rawY - lastY);
                dealX += Math.abs(rawX - lastX);
                // 纵向滑动到顶部或底部时不拦截，交给父容器处理
                if (dealY > dealX) {
                    Log.d("MyNestedScrollView", "onInterceptTouchEvent: 000");
                    // Finger moving down with scrollY at 0 returns false, e.g. lastY 500 to rawY
                    // 520 with 5px sideways gives 20 > 5.
                    if (rawY > lastY && getScrollY() == 0) {
                        Log.d("MyNestedScrollView", "onInterceptTouchEvent: 111");
                        lastX = rawX;
                        lastY = rawY;
                        return false;
                    }
                    // The bottom edge is where scrollY equals the child height minus the view
                    // height; this requires a child at index 0.
                    if (rawY < lastY && (getChildAt(0).getHeight() - getHeight() == getScrollY())) {
                        Log.d("MyNestedScrollView", "onInterceptTouchEvent: 222");
                        lastX = rawX;
                        lastY = rawY;
                        return false;
                    }
                }
                break;
        }
        lastX = rawX;
        lastY = rawY;
        return super.onInterceptTouchEvent(ev);
    }

}
