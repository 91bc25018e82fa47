/*
 * Callback that receives the clicked view and its list position.
 */
package com.hd.fly.flashlight3.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
