/*
 * Runs the flashlight screen: a switch that turns the camera flash on and off, a back button, and
 * a button that asks the launcher for a home-screen shortcut to this screen. The on/off state
 * lives in the shared AppConfig.isTorchOpen. The switch changes that state, drives
 * FlashlightController, posts a TorchEvent on RxBus and refreshes the notification, while a
 * TorchEvent subscription keeps the icon in step. onCreate sets the icon from the state, wires the
 * listeners and then clicks the switch once if the torch is off.
 */
package com.hd.fly.flashlight3.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.bean.event.TorchEvent;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TorchActivity extends BaseActivity {
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.iv_torch_switch)
  ImageView mIvTorchSwitch;
  @BindView(R.id.iv_add_torch_short)
  ImageView mIvAddTorchShort;
  /**
   * Whether the screen was reached from the home-screen shortcut; it decides where the back button
   * leads.
   */
  private boolean isFromShortcut;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_torch);
    ButterKnife.bind(this);
    initTorchState();
    initListeners();
    // Turns the torch on at entry unless it is already on (AppConfig.isTorchOpen, the state the
    // switch and the notification keep). performClick runs the listener set in initListeners, so
    // it must come after that call.
    if (!AppConfig.isTorchOpen) {
      mIvTorchSwitch.performClick();
    }
  }

  private void initTorchState() {
    if (AppConfig.isTorchOpen) {
      mIvTorchSwitch.setImageResource(R.drawable.ic_torch_on);
    } else {
      mIvTorchSwitch.setImageResource(R.drawable.ic_torch_off);
    }
    // Defaults to true when the extra is absent, so the intent built in createShortcut, which
    // carries no such extra, counts as a shortcut entry; a caller must pass false to be counted as
    // fromMain.
    isFromShortcut = getIntent().getBooleanExtra("is_from_torch_shortcut", true);
    StatisticUtils.onEventWithLabel(this, "enterTorchActivity", isFromShortcut ? "fromShortcut" : "fromMain");
  }

  private void initListeners() {
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isFromShortcut) {
          // On a shortcut entry this starts MainActivity with NEW_TASK and CLEAR_TASK, which drops
          // the task's other activities and leaves MainActivity as its root, before finishing this
          // one; otherwise finish alone returns to whatever launched it.
          Intent intent = new Intent(context, MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        }
        finish();
      }
    });

    mIvTorchSwitch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // AppConfig.isTorchOpen is the on/off state this switch toggles. Each branch sets the
        // icon, posts a TorchEvent and refreshes the notification so other screens follow.
        if (AppConfig.isTorchOpen) {
          FlashlightController.turnOff();
          AppConfig.isTorchOpen = false;
          mIvTorchSwitch.setImageResource(R.drawable.ic_torch_off);
          RxBus.getInstance().post(new TorchEvent(false));
          FlashNotificationManager.getInstance().refreshNotification(context);
        } else {
          try {
            // Fails if another app holds the camera
            Camera.open().release();
            FlashlightController.turnOn(context);
            AppConfig.isTorchOpen = true;
            mIvTorchSwitch.setImageResource(R.drawable.ic_torch_on);
            RxBus.getInstance().post(new TorchEvent(true));
            FlashNotificationManager.getInstance().refreshNotification(context);
          } catch (Exception e) {
            // On failure the flag, icon and notification are left as they were, so the torch still
            // reads off and the user only sees a toast.
            e.printStackTrace();
            ToastUtils.showToast(context, "摄像头已被占用，无法调用闪光灯");
          }
        }
      }
    });

    mIvAddTorchShort.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        createShortcut();
      }
    });

    // Each TorchEvent, including the ones this switch posts itself, resets the icon on the main
    // thread, so toggles made elsewhere show here too.
    RxBus.getInstance().toObservable(TorchEvent.class)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TorchEvent>() {
          @Override
          public void call(TorchEvent torchEvent) {
            if (torchEvent.isTorchOpen()) {
              mIvTorchSwitch.setImageResource(R.drawable.ic_torch_on);
            } else {
              mIvTorchSwitch.setImageResource(R.drawable.ic_torch_off);
            }
          }
        });
  }

  private void createShortcut() {
    // Asks the launcher to add an icon that opens this activity as a MAIN/LAUNCHER entry; the
    // launcher decides whether to honour the broadcast and the no-duplicate extra.
    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    // 不允许重复创建
    shortcut.putExtra("duplicate", false);
    // 快捷方式名称
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "手电筒");
    // 快捷方式的图标
    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_torch_logo);
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
    // 快捷方式的动作
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.setClass(context, TorchActivity.class);
    intent.addCategory("android.intent.category.LAUNCHER");
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    sendBroadcast(shortcut);
  }
}
