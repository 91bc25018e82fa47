/*
 * Dialog that shows a tip inflated from dialog_open_nls_layout, where tapping either the image or
 * the text opens the system notification listener settings. The constructor binds the views
 * through ButterKnife before attaching listeners, then sizes the window.
 */
package com.hd.fly.flashlight3.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;

public class NlsServiceDialog extends Dialog {

    @BindView(R.id.iv_dialog_tip)
    ImageView mIvDialogTip;
    @BindView(R.id.tv_dialog_tip)
    TextView mTvDialogTip;

    public NlsServiceDialog(final Context context) {
        super(context);
        View loginView = LayoutInflater.from(context).inflate(R.layout.dialog_open_nls_layout, null);
        // Must run before the listeners below, since it fills mIvDialogTip and mTvDialogTip, which
        // are null until then.
        ButterKnife.bind(this, loginView);
        mIvDialogTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.openNotificationListenerSettings(context);
            }
        });
        mTvDialogTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.openNotificationListenerSettings(context);

            }
        });
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//setContentView可以是一个view，也可以是id
        setContentView(loginView);

        //点击外面不消失
        setCanceledOnTouchOutside(false);
        //获得window窗口的属性
        android.view.Window window = getWindow();

        // Height wraps the content and width is 90% of the screen width, truncated to int, e.g.
        // 1080px gives 972.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (DensityUtils.getScreenWidth(context) * 0.9);
//设置窗口的属性
        window.setAttributes(lp);

        // Clears the default dialog window background so only the inflated layout's own drawing
        // shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }
}
