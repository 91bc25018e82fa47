/*
 * Dialog that points the user to device settings. The setting button opens system Settings without
 * closing the dialog, and the know button closes it. Two rows each open a web search for a setup
 * phrase through AppConfigLoader. With the no-prompt box checked, either button stores false under
 * whether_show_guidance_dialog; unchecked, the stored value is left alone.
 */
package com.hd.fly.flashlight3.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.AppConfigLoader;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.SpUtils;

public class GuidanceDialog extends Dialog {

    @BindView(R.id.rl_protection)
    RelativeLayout mRlProtection;
    @BindView(R.id.rl_self_start)
    RelativeLayout mRlSelfStart;
    @BindView(R.id.tv_know)
    TextView mTvKnow;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.cb_no_prompt)
    CheckBox mCbNoPrompt;

    public GuidanceDialog(final Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guidance_lauout, null);
        ButterKnife.bind(this, view);
        mTvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCbNoPrompt.isChecked())
                    SpUtils.putBoolean(context, "whether_show_guidance_dialog", false);
                // Settings opens on top while this dialog stays shown, so returning shows it
                // again.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCbNoPrompt.isChecked())
                    SpUtils.putBoolean(context, "whether_show_guidance_dialog", false);
                dismiss();
            }
        });
        mRlProtection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfigLoader.openBaiduSearch(context, "设置后台保护");
            }
        });
        mRlSelfStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfigLoader.openBaiduSearch(context, "设置开机自启");
            }
        });

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Outside touches do not close it, but back still can, since setCancelable is not turned
        // off, and that path saves nothing about the check box.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width is 80% of the screen width, so 1080 pixels gives 864.
            lp.width = (int) (DensityUtils.getScreenWidth(context) * 0.8);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
