/*
 * Stand-in for AutoLayout's AutoUtils (see AutoLayoutWidgetActivity). Item layouts here are sized in
 * dp, which Android already scales, so autoSize leaves the view as it is.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }
}
