/*
 * Help screen that answers a permissions question and links to the system permission settings. The
 * answer text is rendered from HTML so its trailing hint appears coloured, and tapping the text
 * opens the settings page. Each time the screen resumes, the running package name is compared with
 * a fixed one, and GuardDialog is shown when they differ.
 */
package com.hd.fly.flashlight3.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;

public class ProblemActivity extends BaseActivity {
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_authorize) TextView mTvAuthorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_problem);
        ButterKnife.bind(this);

        String problemOneContent = "答：如出现此类情况，请到应用权限管理界面，检查电话、短信权限是否被授权，如果没有请手动授权。<font color='#943F07'>(点击前往权限设置界面)</font>";
        // Html.fromHtml turns the font tag into a coloured span; the click listener covers the
        // whole TextView, not just the coloured part.
        Spanned spanned = Html.fromHtml(problemOneContent);
        mTvAuthorize.setText(spanned);
        mTvAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionSettingUtil.openPermissionSettings(context);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果包名不正确
        if (!TextUtils.equals(getPackageName(), "com.hd.fly.flashlight3")) {
            GuardDialog.showIfNeeded(context);
        }
    }
}
