/*
 * Declares one bound image field; its only constructor is protected and passes null as the Dialog
 * context.
 */
package com.hd.fly.flashlight3.view;

import android.app.Dialog;
import android.widget.ImageView;

import butterknife.BindView;

import com.hd.fly.flashlight3.R;

public class LoginWXDialog extends Dialog {

	@BindView(R.id.iv_wx_login)
	ImageView mIvWxLogin;

	protected LoginWXDialog() {
		super(null);
	}

}
