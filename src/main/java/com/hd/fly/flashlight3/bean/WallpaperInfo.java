/*
 * Holder for one wallpaper: a numeric id, a picture path and a vip flag.
 */
package com.hd.fly.flashlight3.bean;

/**
 * One wallpaper of a category; vip 0 is free.
 */
public class WallpaperInfo {
    private int id;
    /**
     * Per AppConfig, relative paths are resolved against AppConfig.wallpaperHost.
     */
    private String pic;
    /**
     * Stays 0 when unset, so an entry without the key counts as free.
     */
    private int vip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
