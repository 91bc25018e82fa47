/*
 * Binds the notification flash screen's twelve view fields for ButterKnife. The constructor looks
 * each one up by id under the given root view and assigns it to the activity field with the
 * expected type, with Utils reporting the named field when a required view cannot be bound. unbind
 * nulls every field and forgets the target, so the activity stops referencing its views; a second
 * unbind throws.
 */
package com.hd.fly.flashlight3.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class NotificationFlashActivity_ViewBinding<T extends NotificationFlashActivity> implements Unbinder {
    protected T target;

    /**
     * Assignment order does not matter; each lookup is independent and uses the field name only in
     * the error message.
     */
    public NotificationFlashActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIcFlashSwitch = Utils.findRequiredViewAsType(view, R.id.ic_flash_switch, "field 'mIcFlashSwitch'", ImageView.class);
        target.mSbNotificationOpenTime = Utils.findRequiredViewAsType(view, R.id.sb_notification_open_time, "field 'mSbNotificationOpenTime'", SeekBar.class);
        target.mTvNotificationOpenTime = Utils.findRequiredViewAsType(view, R.id.tv_notification_open_time, "field 'mTvNotificationOpenTime'", TextView.class);
        target.mSbNotificationCloseTime = Utils.findRequiredViewAsType(view, R.id.sb_notification_close_time, "field 'mSbNotificationCloseTime'", SeekBar.class);
        target.mTvNotificationCloseTime = Utils.findRequiredViewAsType(view, R.id.tv_notification_close_time, "field 'mTvNotificationCloseTime'", TextView.class);
        target.mSbNotificationFlashTimes = Utils.findRequiredViewAsType(view, R.id.sb_notification_flash_times, "field 'mSbNotificationFlashTimes'", SeekBar.class);
        target.mTvNotificationFlashTimes = Utils.findRequiredViewAsType(view, R.id.tv_notification_flash_times, "field 'mTvNotificationFlashTimes'", TextView.class);
        target.mBtnNotificationPreview = Utils.findRequiredViewAsType(view, R.id.btn_notification_preview, "field 'mBtnNotificationPreview'", Button.class);
        target.mBtnNotificationConfirm = Utils.findRequiredViewAsType(view, R.id.btn_notification_confirm, "field 'mBtnNotificationConfirm'", Button.class);
        target.mRvPkg = Utils.findRequiredViewAsType(view, R.id.rv_pkg, "field 'mRvPkg'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against double unbinding; the target is cleared last so this check catches any
        // repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBack = null;
        target.mIcFlashSwitch = null;
        target.mSbNotificationOpenTime = null;
        target.mTvNotificationOpenTime = null;
        target.mSbNotificationCloseTime = null;
        target.mTvNotificationCloseTime = null;
        target.mSbNotificationFlashTimes = null;
        target.mTvNotificationFlashTimes = null;
        target.mBtnNotificationPreview = null;
        target.mBtnNotificationConfirm = null;
        target.mRvPkg = null;
        target.mScrollView = null;

        this.target = null;
    }
}
