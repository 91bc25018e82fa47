/*
 * Rating prompt shown over an activity, with three exits. Close only dismisses. Quit dismisses and
 * finishes the activity. Encourage records that a rating was given, finishes the activity and
 * opens the app market. Back and outside touches cannot cancel it, so one of these buttons has to
 * be used.
 */
package com.hd.fly.flashlight3.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.GradeUtils;
import com.hd.fly.flashlight3.utils.SpUtils;

public class GradeDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_quit)
    Button btnQuit;
    @BindView(R.id.btn_encourage)
    Button btnEncourage;

    public GradeDialog(final Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_grade, null);
        ButterKnife.bind(this, view);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
        btnEncourage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is saved before the market launch runs, so it is stored however that
                // launch turns out.
                SpUtils.putBoolean(activity, "whether_has_grade", true);
                activity.finish();
                GradeUtils.launchGradeMarket(activity);
            }
        });

        // Must come before setContentView, because the platform rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width is 90% of the screen width, so 1080 pixels gives 972; height wraps the
            // content.
            lp.width = (int) (DensityUtils.getScreenWidth(activity) * 0.9);
            window.setAttributes(lp);
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
