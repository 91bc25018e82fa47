/*
 * ButterKnife binding for OpenVipDialog: the constructor finds the iv_open_vip view in source and
 * assigns it as an ImageView, throwing if it is absent; unbind nulls that field and the target.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class OpenVipDialog_ViewBinding<T extends OpenVipDialog> implements Unbinder {
	protected T target;

	public OpenVipDialog_ViewBinding(T target, View source) {
		this.target = target;

		target.mIvOpenVip = Utils.findRequiredViewAsType(source, R.id.iv_open_vip, "field 'mIvOpenVip'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Rejects a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvOpenVip = null;

		this.target = null;
	}
}
