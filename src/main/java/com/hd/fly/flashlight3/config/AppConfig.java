package com.hd.fly.flashlight3.config;

/**
 * Process-wide settings: the server addresses and the switches and values that the config document
 * and the splash screen set at run time.
 */
public class AppConfig {
    /** The app config document; SplashActivity points it at the fallback after an error. */
    public static String url = "https://res.flashlight.example/adsw/flconfig.html";
    /** The wallpaper categories document. */
    public static String wallpaperTypeUrl = "http://wallpaper.flashlight.example/wallpaper/types.json";
    /** Base of the wallpaper pictures' relative paths; the categories document's "host" replaces it. */
    public static String wallpaperHost = "http://wallpaper.flashlight.example/wallpaper/";

    /** true while the torch is on. */
    public static boolean isTorchOpen = false;

    public static int adMode = 0;
    public static boolean floatEnabled = true;
    public static boolean menuEnabled = true;
    public static boolean bannerEnabled = true;
    public static boolean setAdEnabled = true;
    /** The config's "wallpaperAds" list, as JSON text. */
    public static String wallpaperAds;
    /** The config's "apkCheck": 1 shows the guard dialog on a repackaged build. */
    public static int apkCheck = 0;

    public static int screenWidth;
    public static int screenHeight;
}
