package com.hd.fly.flashlight3.view;

import android.app.Dialog;
import android.widget.ImageView;

import butterknife.BindView;

/**
 * Declares only the bound image field. Nothing in this class inflates or binds it.
 */
public class LoginWXDialog extends Dialog {

	@BindView
	ImageView mIvWxLogin;

	protected LoginWXDialog() {
		super(null);
	}

}
