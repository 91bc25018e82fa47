/*
 * Switches the device's back torch on and off, and blinks it a set number of times on a worker
 * thread. Each turnOn and turnOff picks one of two paths by FlashLightApplication.modelSix: the
 * camera2 CameraManager torch mode, or the legacy Camera API, which opens the camera, sets torch
 * or on flash mode and, unless modelQuickFive is set, adds a 1x1 overlay SurfaceView and starts a
 * preview. All state lives in static fields shared by both paths: the open Camera and its
 * parameters, the cached camera2 id, the overlay view and its holder, and the flags that start,
 * stop and restore around a blink. turnOff on the legacy path releases the camera, so every legacy
 * turnOn opens it again.
 */
package com.hd.fly.flashlight3.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.hd.fly.flashlight3.activity.RequestCameraPermissionPopActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.event.TorchEvent;
import com.hd.fly.flashlight3.config.AppConfig;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class FlashlightController {

    /**
     * Open legacy camera; turnOffCamera1 releases it and sets it back to null.
     */
    private static Camera camera;
    private static CameraManager cameraManager;
    /**
     * Parameters read by the last turnOnCamera1; turnOffCamera1 reuses them and returns early
     * while they are null.
     */
    private static Camera.Parameters cameraParams;
    /**
     * Flash mode read back after the last parameter change; turnOffCamera1 skips switching off
     * when it already equals off.
     */
    private static String savedFlashMode;
    /**
     * First back-facing camera id, kept once found; while null, turnOnCamera2 searches again and
     * turnOffCamera2 does nothing.
     */
    private static String torchCameraId;
    private static PreviewSurface previewSurface;
    /**
     * Set and cleared by the overlay's surface callbacks; turnOnCamera1 attaches the preview to it
     * only when the surface already exists.
     */
    private static SurfaceHolder previewHolder;
    private static WindowManager windowManager;

    public static boolean isBlinking = false;

    private static boolean keepRunning = true;
    private static boolean stopRequested = false;
    private static boolean restoreTorchAfterBlink = false;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first loads
     * this class; overlay and permission work is posted to it.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Overlay view whose job is to supply a SurfaceHolder for the legacy camera preview; its
     * callbacks publish the holder into previewHolder.
     */
    private static class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
        public PreviewSurface(Context context) {
            super(context);
            initHolder();
        }
        
        @SuppressWarnings("deprecation")
        private void initHolder(){
            SurfaceHolder holder = getHolder();
            holder.addCallback(this);
            // Deprecated buffer type that older releases needed for a camera preview surface;
            // newer releases set it automatically.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            Logger.logInfo("flashTest", "initHolder===" + holder);
        }
        
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            previewHolder = holder;
            Logger.logInfo("flashTest", "mHolder===" + previewHolder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so a later turnOnCamera1 does not attach the preview to a destroyed surface.
            previewHolder = null;
        }
    }

    public interface FinishCallback {
        void onFinished();
    }

    /**
     * 关闭闪光灯
     */
    public static synchronized void turnOff() {
        // Both switches lock the class, so the blink worker and other callers never run camera
        // steps at the same time; modelSix must read the same for on and off, since each path only
        // undoes its own state.
        if(FlashLightApplication.modelSix) {
            turnOffCamera2();
        } else {
            turnOffCamera1();
        }
    }

    /**
     * 打开闪光灯
     */
    public static synchronized void turnOn(Context context) {
        if(FlashLightApplication.modelSix) {
            turnOnCamera2(context);
        } else {
            turnOnCamera1(context);
        }
    }

    /**
     * Flashes count times, each lit for onMs and followed by offMs except after the last; e.g.
     * count 3, onMs 200, offMs 300 takes about 3 * 200 + 2 * 300 = 1200 ms. The callback runs on
     * the worker after the loop, on mainHandler when permission is missing, or at once on the
     * caller's thread when the is_flash setting is off; a call while a blink is running returns
     * without calling it.
     */
    public static void blink(final Context context, final int count, final long onMs, final long offMs, final FinishCallback callback) {
        // is_flash defaults to true, so flashing is allowed unless the setting was stored as
        // false; when off, a warning notification is shown instead.
        if(!SpUtils.getBoolean(context, "is_flash", true)) {
            if (callback != null) {
                callback.onFinished();
            }
            NotificationUtils.showWarningNotification(context);
            return;
        }
        if(isBlinking) {
            return;
        }
        // A set AppConfig.isTorchOpen is cleared and announced with TorchEvent(false).
        // restoreTorchAfterBlink then makes the finally block turn the torch back on and set the
        // flag again.
        if(AppConfig.isTorchOpen) {
            AppConfig.isTorchOpen = false;
            RxBus.getInstance().post(new TorchEvent(false));
            FlashNotificationManager.getInstance().refreshNotification(context);
            restoreTorchAfterBlink = true;
        }
        // Without camera permission no worker starts; the permission screen is opened through
        // mainHandler and the callback still runs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Set before the worker starts, so a second call right after this one is dropped and
            // a setKeepRunning(false) made after this call stops this blink. keepRunning is reset
            // here, so setKeepRunning(false) only stops a blink that has already been started.
            // stopRequested is not reset, and while true it stops every later blink.
            isBlinking = true;
            keepRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // keepRunning and stopRequested are checked before each flash, so a stop
                        // takes effect between flashes, not during one.
                        for (int i = 0; i < count && keepRunning && !stopRequested; ++i) {
                            turnOn(context);
                            // Interrupts are only logged and the loop goes on, so interrupting the
                            // thread does not end a blink.
                            try {
                                Thread.sleep(onMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            turnOff();
                            try {
                                // No pause after the final flash, so the callback follows the last
                                // turnOff without an extra offMs delay.
                                if (i < count - 1) {
                                    Thread.sleep(offMs);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    } finally {
                        // Runs even after an exception, so the torch is off and isBlinking cleared
                        // before the callback runs.
                        turnOff();
                        isBlinking = false;
                        if(restoreTorchAfterBlink) {
                            restoreTorchAfterBlink = false;
                            turnOn(context);
                            AppConfig.isTorchOpen = true;
                            RxBus.getInstance().post(new TorchEvent(true));
                            FlashNotificationManager.getInstance().refreshNotification(context);
                        }
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }).start();
        } else {
            Logger.logInfo("flashTest", "notGrant");
            // Posted to mainHandler, so here the callback runs on that handler's thread rather
            // than the caller's.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCameraPermission(context);
                    if(callback != null) {
                        callback.onFinished();
                    }
                }
            });

        }

    }

    public static void setKeepRunning(boolean keepRun) {
        keepRunning = keepRun;
    }

    public static void setStopRequested(boolean stopRequest){
        stopRequested = stopRequest;
    }

    private static void turnOnCamera2(Context context) {
        // camera2 needs Lollipop; below it the call does nothing.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        try {
            if (cameraManager == null) {
                    cameraManager = (CameraManager) context.getApplicationContext()
                    .getSystemService(Context.CAMERA_SERVICE);
            }
            if (cameraManager == null) {
                return;
            }
            if (torchCameraId == null) {
                String[] cameraList = cameraManager.getCameraIdList();
                // With no cameras a toast is shown and torchCameraId stays null, so the next call
                // looks again.
                if(cameraList.length < 1) {
                    ToastUtils.showToast(context, "无法调用相机");
                    return;
                }
                for (String camId : cameraList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        torchCameraId = camId;
                        break;
                    }
                }
            }
            if (torchCameraId != null){
                // setTorchMode exists only from Android M, so on Lollipop and Lollipop MR1 the id
                // is found but the torch is not switched.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    cameraManager.setTorchMode(torchCameraId, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static void turnOnCamera1(final Context context) {
        // Camera.open() opens the first back-facing camera; a failure such as a denied permission
        // or a busy camera is logged and leads to the permission request, leaving camera null so
        // nothing below runs.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.logError("flashTest", "CameraOpenException", ex);
                requestCameraPermission(context);
            }
        }
        if (camera != null) {
            // Unless modelQuickFive is set, a preview is needed: the overlay is requested and a
            // new SurfaceTexture is set as the preview target.
            if (!FlashLightApplication.modelQuickFive) {
                // createPreviewSurface only posts the overlay creation, so previewHolder may still
                // be null when the preview starts below.
                createPreviewSurface(context);
                try {
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cameraParams = camera.getParameters();
            if (cameraParams != null) {
                savedFlashMode = cameraParams.getFlashMode();
                List<String> flashModes = cameraParams.getSupportedFlashModes();
                if (flashModes != null) {
                        // Nothing is changed when the flash is already in torch mode.
                        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(savedFlashMode)) {
                            // Torch mode is preferred; a camera that offers only on mode gets that
                            // instead, and no preview is started for it.
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                try {
                                    camera.setParameters(cameraParams);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (!FlashLightApplication.modelQuickFive) {
                                    if (previewHolder != null) {
                                        try {
                                            camera.setPreviewDisplay(previewHolder);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Started with or without the overlay holder; turnOffCamera1
                                    // stops it under the same modelQuickFive test.
                                    camera.startPreview();
                                }
                            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                try {
                                    camera.setParameters(cameraParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Reads back the mode actually applied, so turnOffCamera1 knows
                            // whether anything needs switching off; when neither torch nor on is
                            // supported it stays at the original mode.
                            savedFlashMode = cameraParams.getFlashMode();
                        }
                } else {
                    Logger.logInfo("flashTest", "flashModes == null ");
                }
            } else {
                savedFlashMode = Camera.Parameters.FLASH_MODE_OFF;
                Logger.logInfo("flashTest", "parameters == null ");
            }
        }
    }

    private static void createPreviewSurface(final Context context) {
        Logger.logInfo("flashTest", "mFlashTorchSurface111" + previewSurface);
        // The overlay is built later in a task on mainHandler, so this method returns before it
        // exists.
        if (previewSurface == null) {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        previewSurface = new PreviewSurface(context);
                        Logger.logInfo("flashTest", "mFlashTorchSurface222" +  previewSurface);
                        previewSurface.setBackgroundColor(Color.BLACK);
                        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
                        // TYPE_SYSTEM_ALERT windows need the overlay permission; if addView
                        // throws, previewSurface is reset so a later call tries again.
                        winParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        
                        winParams.format = PixelFormat.RGBA_8888;
                        // A 1x1 pixel window in the top-right corner gives the camera a real
                        // surface while staying practically invisible.
                        winParams.width = 1;
                        winParams.height = 1;
                        winParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        // Not focusable and not touch-modal, so the overlay takes no key input and
                        // touches outside it reach the windows below.
                        winParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        windowManager.addView(previewSurface, winParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        previewSurface = null;
                        Logger.logInfo("flashTest", "createSurfaceViewException===" + e.getMessage());
                    }
                }
            });
        }
    }

    private static void requestCameraPermission(Context context){
        Intent intent = new Intent(context, RequestCameraPermissionPopActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void turnOffCamera2() {
        try {
            // Does nothing until turnOnCamera2 has found an id and obtained the manager.
            if (torchCameraId == null) {
                return;
            }
            if (cameraManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(torchCameraId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void turnOffCamera1() {
        if (camera == null) {
            return;
        }
        if (cameraParams == null) {
            return;
        }
        List<String> flashModes = cameraParams.getSupportedFlashModes();
        // Without flash modes there is nothing to switch off, but the camera is still released.
        if (flashModes != null) {
            String flashMode = savedFlashMode;
            // Skips switching when the recorded mode is already off, e.g. a camera that was off
            // and supports neither torch nor on mode.
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    try {
                        camera.setParameters(cameraParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!FlashLightApplication.modelQuickFive) {
                        // Stopped under the same modelQuickFive test that started it.
                        camera.stopPreview();
                    }
                } else {
                    Logger.logDebug("flashTest", "FLASH_MODE_OFF not supported");
                }
            }
        }
        savedFlashMode = cameraParams.getFlashMode();
        // Every turnOff that gets this far releases the camera, so the next turnOn opens it again
        // and reads fresh parameters.
        camera.release();
        camera = null;
        if (!FlashLightApplication.modelQuickFive) {
            // Removed under the same modelQuickFive test that created the overlay in
            // turnOnCamera1.
            removePreviewSurface();
        }
    }

    private static void removePreviewSurface() {
        if (previewSurface != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because another removal may have cleared it
                    // before this task runs.
                    if (previewSurface != null) {
                        try {
                            windowManager.removeViewImmediate(previewSurface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    previewSurface = null;
                }
            });
        }
    }


    public FlashlightController() {
    }

}
