/*
 * Dialog subclass holding one image view, mIvOpenVip, filled through its ButterKnife binding by id
 * iv_open_vip.
 */
package com.hd.fly.flashlight3.view;

import android.app.Dialog;
import android.widget.ImageView;

import butterknife.BindView;

import com.hd.fly.flashlight3.R;

public class OpenVipDialog extends Dialog {
    @BindView(R.id.iv_open_vip)
    ImageView mIvOpenVip;

    protected OpenVipDialog() {
        super(null);
    }
}
