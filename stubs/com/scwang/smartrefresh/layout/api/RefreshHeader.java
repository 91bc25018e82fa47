/* Stand-in, see SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
