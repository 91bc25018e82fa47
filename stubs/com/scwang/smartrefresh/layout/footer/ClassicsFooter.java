/* Stand-in for SmartRefreshLayout's classic footer (see SmartRefreshLayout): a line of text. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }

    /** Sizes the footer's text, in dp, as the real footer sizes its arrow and progress drawables. */
    public ClassicsFooter setDrawableSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 0.7f);
        return this;
    }
}
