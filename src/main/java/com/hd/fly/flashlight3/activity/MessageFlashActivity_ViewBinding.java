/*
 * Connects MessageFlashActivity's view fields to the views in its layout. The constructor looks up
 * each id in the source view and assigns the result, and unbind clears the fields again. A binding
 * can be unbound only once.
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

/**
 * Generic over subclasses, so the same binding fills the fields of any activity that extends
 * MessageFlashActivity.
 */
public class MessageFlashActivity_ViewBinding<T extends MessageFlashActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  protected T target;

  public MessageFlashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mSbMessageOpenTime = Utils.findRequiredViewAsType(source, R.id.sb_message_open_time, "field 'mSbMessageOpenTime'", SeekBar.class);
    target.mTvMessageOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_message_open_time, "field 'mTvMessageOpenTime'", TextView.class);
    target.mSbMessageCloseTime = Utils.findRequiredViewAsType(source, R.id.sb_message_close_time, "field 'mSbMessageCloseTime'", SeekBar.class);
    target.mTvMessageCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_message_close_time, "field 'mTvMessageCloseTime'", TextView.class);
    target.mSbMessageFlashTimes = Utils.findRequiredViewAsType(source, R.id.sb_message_flash_times, "field 'mSbMessageFlashTimes'", SeekBar.class);
    target.mTvMessageFlashTimes = Utils.findRequiredViewAsType(source, R.id.tv_message_flash_times, "field 'mTvMessageFlashTimes'", TextView.class);
    target.mBtnMessagePreview = Utils.findRequiredViewAsType(source, R.id.btn_message_preview, "field 'mBtnMessagePreview'", Button.class);
    target.mBtnMessageConfirm = Utils.findRequiredViewAsType(source, R.id.btn_message_confirm, "field 'mBtnMessageConfirm'", Button.class);
    target.mIcFlashSwitch = Utils.findRequiredViewAsType(source, R.id.ic_flash_switch, "field 'mIcFlashSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mSbMessageOpenTime = null;
    target.mTvMessageOpenTime = null;
    target.mSbMessageCloseTime = null;
    target.mTvMessageCloseTime = null;
    target.mSbMessageFlashTimes = null;
    target.mTvMessageFlashTimes = null;
    target.mBtnMessagePreview = null;
    target.mBtnMessageConfirm = null;
    target.mIcFlashSwitch = null;

    // Releases the reference to the activity and makes the check above reject any later call.
    this.target = null;
  }
}
