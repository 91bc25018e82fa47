/*
 * Shows a brief screen that closes itself half a second after creation, and reports its resume and
 * pause to the Umeng MobclickAgent so the visit is counted.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.hd.fly.flashlight3.R;
import com.umeng.analytics.MobclickAgent;

public class StatisticInvisibleActivity extends Activity {

  private Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("InvisibleActivity", "onCreate: ");
    setContentView(R.layout.activity_statistic_invisible);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 500);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d("InvisibleActivity", "onDestroy: ");
    // Drops the pending finish callback if the activity is destroyed before the 500 ms pass, so it
    // never runs on a destroyed activity.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
