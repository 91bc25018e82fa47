/*
 * Lets the user pick a daily time window and the days of the week it applies to, then saves them.
 * On create it sets the picker ranges and reads the saved window and days into fields, defaulting
 * to 0:00–23:59 on all seven days. It pushes those values into the views before any listener is
 * attached. Afterwards the picker and checkbox callbacks keep the fields in step with the views,
 * and the three preset labels only tick boxes. Nothing is written until confirm, which stores the
 * fields, posts an in-app event and a broadcast, then closes; the back icon closes without saving.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.event.WorkTimeChangeEvent;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.view.NumberPickerView;

public class WorkTimeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, NumberPickerView.OnValueChangedListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.picker_from_hour)
    NumberPickerView mPickerFromHour;
    @BindView(R.id.picker_from_minute)
    NumberPickerView mPickerFromMinute;
    @BindView(R.id.picker_to_minute)
    NumberPickerView mPickerToMinute;
    @BindView(R.id.picker_to_hour)
    NumberPickerView mPickerToHour;
    @BindView(R.id.cb_sunday)
    CheckBox mCbSunday;
    @BindView(R.id.cb_monday)
    CheckBox mCbMonday;
    @BindView(R.id.cb_tuesday)
    CheckBox mCbTuesday;
    @BindView(R.id.cb_wednesday)
    CheckBox mCbWednesday;
    @BindView(R.id.cb_thursday)
    CheckBox mCbThursday;
    @BindView(R.id.cb_friday)
    CheckBox mCbFriday;
    @BindView(R.id.cb_saturday)
    CheckBox mCbSaturday;
    @BindView(R.id.btn_working_time_confirm)
    Button mBtnWorkingTimeConfirm;
    @BindView(R.id.tv_workday)
    TextView mTvWorkday;
    @BindView(R.id.tv_weekday)
    TextView mTvWeekday;
    @BindView(R.id.tv_everyday)
    TextView mTvEveryday;

    /**
     * Working copy of the time window: picker callbacks update it and confirm persists it, so it
     * can differ from the stored values while the screen is open.
     */
    private int fromHour, fromMinute, toHour, toMinute;
    /**
     * Working copy of the day selection, kept in step with the checkboxes by onCheckedChanged and
     * read by the highlight logic and by confirm.
     */
    private boolean sundayChecked, mondayChecked, tuesdayChecked, wednesdayChecked, thursdayChecked, fridayChecked, saturdayChecked;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_time);
        // Binding must come before loadSettings and bindListeners, which both dereference the
        // bound views.
        ButterKnife.bind(this);

        // Settings are loaded before listeners are attached, so the setValue and setChecked calls
        // that restore them fire no callbacks and the fields stay exactly as read from storage.
        loadSettings();
        bindListeners();
    }

    private void loadSettings() {

        setStatusBarColor(R.color.transparent);

        // Hours run 0–23 and minutes 0–59, which covers the saved defaults of 0:00 to 23:59.
        mPickerFromHour.setMaxValue(23);
        mPickerFromHour.setMinValue(0);

        mPickerFromMinute.setMaxValue(59);
        mPickerFromMinute.setMinValue(0);

        mPickerToHour.setMaxValue(23);
        mPickerToHour.setMinValue(0);

        mPickerToMinute.setMaxValue(59);
        mPickerToMinute.setMinValue(0);

        // When nothing is stored, the window is the whole day, from 0:00 to 23:59.
        fromHour = SpUtils.getInt(context, "from_hour", 0);
        fromMinute = SpUtils.getInt(context, "from_minute", 0);
        toHour = SpUtils.getInt(context, "to_hour", 23);
        toMinute = SpUtils.getInt(context, "to_minute", 59);

        // Every day defaults to checked when nothing has been saved.
        sundayChecked = SpUtils.getBoolean(context, "is_sunday_checked", true);
        mondayChecked = SpUtils.getBoolean(context, "is_monday_checked", true);
        tuesdayChecked = SpUtils.getBoolean(context, "is_tuesday_checked", true);
        wednesdayChecked = SpUtils.getBoolean(context, "is_wednesday_checked", true);
        thursdayChecked = SpUtils.getBoolean(context, "is_thursday_checked", true);
        fridayChecked = SpUtils.getBoolean(context, "is_friday_checked", true);
        saturdayChecked = SpUtils.getBoolean(context, "is_saturday_checked", true);

        mPickerFromHour.setValue(fromHour);
        mPickerFromMinute.setValue(fromMinute);
        mPickerToHour.setValue(toHour);
        mPickerToMinute.setValue(toMinute);

        mCbSunday.setChecked(sundayChecked);
        mCbMonday.setChecked(mondayChecked);
        mCbTuesday.setChecked(tuesdayChecked);
        mCbWednesday.setChecked(wednesdayChecked);
        mCbThursday.setChecked(thursdayChecked);
        mCbFriday.setChecked(fridayChecked);
        mCbSaturday.setChecked(saturdayChecked);

        // The highlight is computed from the fields, which already hold the saved days at this
        // point.
        updateDayTypeHighlight();
    }

    /**
     * 根据星期的选择选中对应的文字高亮显示
     */
    private void updateDayTypeHighlight() {
        // Resets all three preset labels to the base color first, so at most one ends up white;
        // without this a previously highlighted label would stay lit after the days change.
        mTvWorkday.setTextColor(context.getResources().getColor(R.color.color_605887));
        mTvWeekday.setTextColor(context.getResources().getColor(R.color.color_605887));
        mTvEveryday.setTextColor(context.getResources().getColor(R.color.color_605887));
        // The combination code comes from the seven day fields, not from the checkboxes, so the
        // fields must be updated before this is called.
        int type = AdUtils.getAdCombinationType(sundayChecked, mondayChecked, tuesdayChecked,
                wednesdayChecked, thursdayChecked, fridayChecked, saturdayChecked);
        TextView mTv = null;
        int colorId = getResources().getColor(R.color.white);
        // Code 1 selects the workday label, 2 the weekday label and 3 the everyday label; any
        // other code leaves mTv null, so all three labels stay in the base color.
        switch (type) {
            case 1:
                mTv = mTvWorkday;
                break;
            case 2:
                mTv = mTvWeekday;
                break;
            case 3:
                mTv = mTvEveryday;
                break;
        }
        if (mTv != null) {
            mTv.setTextColor(colorId);
        }
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A preset only sets the checkboxes; each setChecked that changes a box fires
        // onCheckedChanged, which updates the matching field. For example, starting from all days
        // checked, this click unchecks Sunday and Saturday and fires two callbacks before the
        // highlight call here runs.
        mTvWorkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbSunday.setChecked(false);
                mCbMonday.setChecked(true);
                mCbTuesday.setChecked(true);
                mCbWednesday.setChecked(true);
                mCbThursday.setChecked(true);
                mCbFriday.setChecked(true);
                mCbSaturday.setChecked(false);
                updateDayTypeHighlight();
            }
        });
        mTvWeekday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbSunday.setChecked(true);
                mCbMonday.setChecked(false);
                mCbTuesday.setChecked(false);
                mCbWednesday.setChecked(false);
                mCbThursday.setChecked(false);
                mCbFriday.setChecked(false);
                mCbSaturday.setChecked(true);
                updateDayTypeHighlight();
            }
        });
        mTvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbSunday.setChecked(true);
                mCbMonday.setChecked(true);
                mCbTuesday.setChecked(true);
                mCbWednesday.setChecked(true);
                mCbThursday.setChecked(true);
                mCbFriday.setChecked(true);
                mCbSaturday.setChecked(true);
                updateDayTypeHighlight();
            }
        });

        // Saves the working fields rather than reading the views; the fields already mirror the
        // views through the picker and checkbox callbacks.
        mBtnWorkingTimeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putInt(context, "from_hour", fromHour);
                SpUtils.putInt(context, "from_minute", fromMinute);
                SpUtils.putInt(context, "to_hour", toHour);
                SpUtils.putInt(context, "to_minute", toMinute);

                SpUtils.putBoolean(context, "is_sunday_checked", sundayChecked);
                SpUtils.putBoolean(context, "is_monday_checked", mondayChecked);
                SpUtils.putBoolean(context, "is_tuesday_checked", tuesdayChecked);
                SpUtils.putBoolean(context, "is_wednesday_checked", wednesdayChecked);
                SpUtils.putBoolean(context, "is_thursday_checked", thursdayChecked);
                SpUtils.putBoolean(context, "is_friday_checked", fridayChecked);
                SpUtils.putBoolean(context, "is_saturday_checked", saturdayChecked);

                // Other parts of the app are told of the change in two ways: an RxBus event and a
                // system broadcast whose extra marks it as a time change. Both are sent only after
                // all eleven values are stored.
                RxBus.getInstance().post(new WorkTimeChangeEvent());
                Intent intent = new Intent();
                intent.setAction("factor.change.broadcast_action");
                intent.putExtra("factor_type", "factor_type_time_change");
                context.sendBroadcast(intent);
                finish();
            }
        });

        // One listener serves all four pickers; onValueChange tells them apart by view id.
        mPickerFromHour.setOnValueChangedListener(this);
        mPickerFromMinute.setOnValueChangedListener(this);
        mPickerToMinute.setOnValueChangedListener(this);
        mPickerToHour.setOnValueChangedListener(this);

        // All seven boxes share one callback that dispatches on view id.
        mCbSunday.setOnCheckedChangeListener(this);
        mCbMonday.setOnCheckedChangeListener(this);
        mCbTuesday.setOnCheckedChangeListener(this);
        mCbWednesday.setOnCheckedChangeListener(this);
        mCbThursday.setOnCheckedChangeListener(this);
        mCbFriday.setOnCheckedChangeListener(this);
        mCbSaturday.setOnCheckedChangeListener(this);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Only the changed picker's field is touched; an id outside the four cases is ignored.
        switch (picker.getId()) {
            case R.id.picker_from_hour:
                fromHour = newVal;
                break;
            case R.id.picker_from_minute:
                fromMinute = newVal;
                break;
            case R.id.picker_to_hour:
                toHour = newVal;
                break;
            case R.id.picker_to_minute:
                toMinute = newVal;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case copies the new state into its day field and refreshes the highlight; the call
        // after the switch refreshes again, so an unmatched id still gets one refresh.
        switch (buttonView.getId()) {
            case R.id.cb_friday:
                fridayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_monday:
                mondayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_saturday:
                saturdayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_sunday:
                sundayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_thursday:
                thursdayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_tuesday:
                tuesdayChecked = isChecked;
                updateDayTypeHighlight();
                break;
            case R.id.cb_wednesday:
                wednesdayChecked = isChecked;
                updateDayTypeHighlight();
                break;
        }
        updateDayTypeHighlight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
