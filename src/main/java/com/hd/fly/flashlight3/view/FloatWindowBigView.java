/*
 * A LinearLayout for the large floating window whose package-private fields hold its child views
 * by id. FloatWindowBigView_ViewBinding fills them when it is constructed with this view and nulls
 * them on unbind.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.hd.fly.flashlight3.R;

public class FloatWindowBigView extends LinearLayout {
    @BindView(R.id.big_window_layout)
    LinearLayout mBigWindowLayout;
    @BindView(R.id.iv_info_2)
    ImageView mIvInfo2;
    @BindView(R.id.iv_info_1)
    ImageView mIvInfo1;
    @BindView(R.id.iv_info_3)
    ImageView mIvInfo3;
    @BindView(R.id.iv_info_4)
    ImageView mIvInfo4;
    @BindView(R.id.rl_info_6)
    RelativeLayout mRlInfo6;
    @BindView(R.id.iv_info_5)
    ImageView mIvInfo5;
    @BindView(R.id.rl_close)
    RelativeLayout mRlClose;
    /**
     * Ids of the five info ImageViews, listed in order 1 to 5.
     */
    private static final int[] iconIds = {
            R.id.iv_info_1, R.id.iv_info_2, R.id.iv_info_3,
            R.id.iv_info_4, R.id.iv_info_5};

    public FloatWindowBigView(Context context) {
        super(context);

    }

    public FloatWindowBigView(Context context, AttributeSet attr) {
        super(context, attr);

    }
}
