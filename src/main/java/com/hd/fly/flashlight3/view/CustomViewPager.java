/*
 * A ViewPager sized to the height of its current page, with a switch that turns swiping on and
 * off. Callers register page views by position with setObjectForPosition. onMeasure measures the
 * registered view for the current item without a height limit and passes that height to super as
 * an exact spec.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hd.fly.flashlight3.utils.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {

    private int childHeight = 0;
    private int currentItem;
    // 存放所有子View的HashMap  key-子View的Position  value-子View对象
    private HashMap<Integer, View> childViews = new LinkedHashMap<>();
    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure the current child without height limit and use its height for the pager
        currentItem = getCurrentItem();
        // When the map has no more entries than the current index, childHeight keeps its last
        // value, which is 0 before any page has been measured.
        if (childViews.size() > currentItem) {
            View view = childViews.get(currentItem);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childHeight = view.getMeasuredHeight();
            Logger.logInfo("CustomViewPager","==onMeasure==mChildrenViews.size(): " + childViews.size() + "  current：" + currentItem + "  height：" + childHeight);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            // Returning true consumes the touch, so super never turns it into a page drag.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // 往HashMap中存放子View
    public void setObjectForPosition(View view, int position) {
        childViews.put(position, view);
    }

    // 设置是否能滑动
    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }


}
