/*
 * Binding that ButterKnife.bind uses for NlsServiceDialog: the constructor looks up both tip views
 * by id in the inflated source and assigns them to the dialog's fields, and unbind clears them.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class NlsServiceDialog_ViewBinding<T extends NlsServiceDialog> implements Unbinder {
	protected T target;

	public NlsServiceDialog_ViewBinding(T target, View source) {
		this.target = target;

		target.mIvDialogTip = Utils.findRequiredViewAsType(source, R.id.iv_dialog_tip, "field 'mIvDialogTip'", ImageView.class);
		target.mTvDialogTip = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip, "field 'mTvDialogTip'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws because the first one nulled the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvDialogTip = null;
		target.mTvDialogTip = null;

		this.target = null;
	}
}
