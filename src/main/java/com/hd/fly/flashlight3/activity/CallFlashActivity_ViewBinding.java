/*
 * Binds the call flash screen's views. The constructor looks up each view by id in the given root
 * view, casts it to the field's type and assigns it to the matching field of the target activity.
 * unbind reverses this by nulling every field and dropping the target; it can run only once.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class CallFlashActivity_ViewBinding<T extends CallFlashActivity> implements Unbinder {
  protected T target;

  public CallFlashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an error that names the field in the
    // description string when the id is missing from the layout or the view has the wrong type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mSbPhoneOpenTime = Utils.findRequiredViewAsType(source, R.id.sb_phone_open_time, "field 'mSbPhoneOpenTime'", SeekBar.class);
    target.mTvPhoneOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_phone_open_time, "field 'mTvPhoneOpenTime'", TextView.class);
    target.mSbPhoneCloseTime = Utils.findRequiredViewAsType(source, R.id.sb_phone_close_time, "field 'mSbPhoneCloseTime'", SeekBar.class);
    target.mTvPhoneCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_phone_close_time, "field 'mTvPhoneCloseTime'", TextView.class);
    target.mSbPhoneFlashTimes = Utils.findRequiredViewAsType(source, R.id.sb_phone_flash_times, "field 'mSbPhoneFlashTimes'", SeekBar.class);
    target.mTvPhoneFlashTimes = Utils.findRequiredViewAsType(source, R.id.tv_phone_flash_times, "field 'mTvPhoneFlashTimes'", TextView.class);
    target.mBtnPhonePreview = Utils.findRequiredViewAsType(source, R.id.btn_phone_preview, "field 'mBtnPhonePreview'", Button.class);
    target.mBtnPhoneConfirm = Utils.findRequiredViewAsType(source, R.id.btn_phone_confirm, "field 'mBtnPhoneConfirm'", Button.class);
    target.mIcFlashSwitch = Utils.findRequiredViewAsType(source, R.id.ic_flash_switch, "field 'mIcFlashSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call ends here with an exception instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mSbPhoneOpenTime = null;
    target.mTvPhoneOpenTime = null;
    target.mSbPhoneCloseTime = null;
    target.mTvPhoneCloseTime = null;
    target.mSbPhoneFlashTimes = null;
    target.mTvPhoneFlashTimes = null;
    target.mBtnPhonePreview = null;
    target.mBtnPhoneConfirm = null;
    target.mIcFlashSwitch = null;

    // Dropping the reference releases the activity and marks the binding as cleared for the check
    // above.
    this.target = null;
  }
}
