/*
 * Shows a prompt built from the dialog_guard layout whose confirm button starts DownloadApkService
 * with FlashLightApplication.defaultText as the URL extra, then closes the prompt.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.DownloadApkService;

/**
 * The dialog is shown only when AppConfig.apkCheck is 1. A single static dialog is kept, and a
 * visible one is dismissed before a new one replaces it.
 */
public class GuardDialog {
    private static AlertDialog dialog;

    public static void showIfNeeded(Context context){
        if (AppConfig.apkCheck == 1){
            showDialog(context);
        }
    }

    private static void showDialog(final Context context) {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Built with the caller's context, which must be able to host a window, such as an
        // Activity.
        dialog = new AlertDialog.Builder(context)
                .create();

        LinearLayout recommondUserRootView = (LinearLayout) 
                View.inflate(context, 
                R.layout.dialog_guard, null);
        recommondUserRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty defaultText skips the download, but the button still closes the
                // dialog.
                if (!TextUtils.isEmpty(FlashLightApplication.defaultText)){
                    Intent intent = new Intent(context, DownloadApkService.class);
                    intent.putExtra("URL", FlashLightApplication.defaultText);
                    context.startService(intent);
                }
                // Uses the static field, so it closes whichever dialog is current when the button
                // is tapped.
                dialog.cancel();

            }
        });

        Window window = dialog.getWindow();
        // View, outside-touch setting and size are applied only when a window exists; -2 is
        // WRAP_CONTENT for both dimensions, so the dialog sizes to its layout.
        if (window != null) {
            window.getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setView(recommondUserRootView);
            // Outside touches do not close it; the back key still can, because cancelable is left
            // at its default.
            dialog.setCanceledOnTouchOutside(false);
            window.setLayout( -2, -2);
        }
        dialog.show();
    }


}
