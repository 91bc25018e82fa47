/*
 * Wraps the platform value-change callback so that callers receive the picker typed as
 * NumberPickerView rather than as the base NumberPicker.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scrolling number picker between min and max that reports each change of value to its
 * OnValueChangedListener.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces whatever listener was set before. Only the listener from the last call
     * receives changes.
     */
    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        super.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passes NumberPickerView.this instead of the picker parameter. It is the same
                // view, typed for the custom interface.
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangedListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
