/*
 * Wires the work-time screen. The constructor looks up the back icon, the four hour and minute
 * pickers, the seven day checkboxes, the confirm button and the three preset labels under the root
 * view, and stores them in the activity's fields. Unbind nulls those fields and drops the target.
 * The lookups run in the constructor, so the layout must already be inflated into the given view.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.view.NumberPickerView;

public class WorkTimeActivity_ViewBinding<T extends WorkTimeActivity> implements Unbinder {
    protected T target;

    /**
     * Every view is required: a missing id or a view of another type makes the lookup throw, so
     * the layout and these fields must change together.
     */
    public WorkTimeActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        t.mPickerFromHour = Utils.findRequiredViewAsType(view, R.id.picker_from_hour, "field 'mPickerFromHour'", NumberPickerView.class);
        t.mPickerFromMinute = Utils.findRequiredViewAsType(view, R.id.picker_from_minute, "field 'mPickerFromMinute'", NumberPickerView.class);
        t.mPickerToMinute = Utils.findRequiredViewAsType(view, R.id.picker_to_minute, "field 'mPickerToMinute'", NumberPickerView.class);
        t.mPickerToHour = Utils.findRequiredViewAsType(view, R.id.picker_to_hour, "field 'mPickerToHour'", NumberPickerView.class);
        t.mCbSunday = Utils.findRequiredViewAsType(view, R.id.cb_sunday, "field 'mCbSunday'", CheckBox.class);
        t.mCbMonday = Utils.findRequiredViewAsType(view, R.id.cb_monday, "field 'mCbMonday'", CheckBox.class);
        t.mCbTuesday = Utils.findRequiredViewAsType(view, R.id.cb_tuesday, "field 'mCbTuesday'", CheckBox.class);
        t.mCbWednesday = Utils.findRequiredViewAsType(view, R.id.cb_wednesday, "field 'mCbWednesday'", CheckBox.class);
        t.mCbThursday = Utils.findRequiredViewAsType(view, R.id.cb_thursday, "field 'mCbThursday'", CheckBox.class);
        t.mCbFriday = Utils.findRequiredViewAsType(view, R.id.cb_friday, "field 'mCbFriday'", CheckBox.class);
        t.mCbSaturday = Utils.findRequiredViewAsType(view, R.id.cb_saturday, "field 'mCbSaturday'", CheckBox.class);
        t.mBtnWorkingTimeConfirm = Utils.findRequiredViewAsType(view, R.id.btn_working_time_confirm, "field 'mBtnWorkingTimeConfirm'", Button.class);
        t.mTvWorkday = Utils.findRequiredViewAsType(view, R.id.tv_workday, "field 'mTvWorkday'", TextView.class);
        t.mTvWeekday = Utils.findRequiredViewAsType(view, R.id.tv_weekday, "field 'mTvWeekday'", TextView.class);
        t.mTvEveryday = Utils.findRequiredViewAsType(view, R.id.tv_everyday, "field 'mTvEveryday'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // The target is nulled at the end of unbind, so reaching here with null means a second
        // unbind, which is rejected.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields lets the activity drop its view references once the screen is gone;
        // code that touches them after this sees null.
        t.mIvBack = null;
        t.mPickerFromHour = null;
        t.mPickerFromMinute = null;
        t.mPickerToMinute = null;
        t.mPickerToHour = null;
        t.mCbSunday = null;
        t.mCbMonday = null;
        t.mCbTuesday = null;
        t.mCbWednesday = null;
        t.mCbThursday = null;
        t.mCbFriday = null;
        t.mCbSaturday = null;
        t.mBtnWorkingTimeConfirm = null;
        t.mTvWorkday = null;
        t.mTvWeekday = null;
        t.mTvEveryday = null;
        this.target = null;
    }
}
