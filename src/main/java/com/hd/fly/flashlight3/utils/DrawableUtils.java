/*
 * Returns the backing bitmap of a BitmapDrawable; any other drawable type fails the cast, is
 * logged and yields null, as does a null input.
 */
package com.hd.fly.flashlight3.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            try {
                return ((BitmapDrawable) drawable).getBitmap();
            }catch (Exception e){
                e.printStackTrace();
                com.orhanobut.logger.Logger.e(e,"");
            }
        }
        return null;
    }
}
