/*
 * Stand-in for AutoLayout's AutoLayoutWidgetActivity (com.zhy:autolayout, not served by any
 * registry). The real one rewrites px sizes of a design draft to the screen; this app's layouts are
 * in dp, so there is nothing to rewrite. It sits on RxLifecycle's RxAppCompatActivity, which gives
 * the activities built on it bindToLifecycle().
 */
package com.zhy.autolayout;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class AutoLayoutWidgetActivity extends RxAppCompatActivity {
}
