/*
 * A ViewPager whose height follows the page it is showing. Every page selection calls
 * requestLayout(), and onMeasure then re-measures the child at the current item's index. The
 * pager's height comes from that child through resolveHeight, while the width stays as super
 * measured it.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 使ViewPager的高度自适应
 */
public class AutofitViewPager extends ViewPager {

    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                requestLayout();
            }
        });
    }

    // Picks the height from the spec, falling back to the child's measured height
    private int resolveHeight(int heightMeasureSpec, View view) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Under EXACTLY the parent's size wins; under AT_MOST the child is capped, so a child of
        // 600 with a spec of 400 gives 400; under UNSPECIFIED the child's height is used as is,
        // and no child gives 0.
        if (mode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        int height = 0;
        if (view != null) {
            height = view.getMeasuredHeight();
        }
        if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, specSize);
        }
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(getCurrentItem());
        Log.d("AutofitViewPager", "getCurrentItem: " + getCurrentItem() + "   getChildCount:" + getChildCount() + (view == null));
        if (view != null) {
            // The child is measured with the pager's own specs so that resolveHeight reads a fresh
            // measured height.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = resolveHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

}
