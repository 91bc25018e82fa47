/* Stand-in for SmartRefreshLayout's classic header (see SmartRefreshLayout): a line of text. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
