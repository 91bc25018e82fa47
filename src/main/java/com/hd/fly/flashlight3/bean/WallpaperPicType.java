/*
 * Plain holder for a wallpaper category's four string fields, id, name, dsc and cover, with
 * getters, setters and a toString that quotes each value.
 */
package com.hd.fly.flashlight3.bean;

public class WallpaperPicType {

    /**
     * The id is a String, so it must be compared with equals rather than numerically.
     */
    private String id;
    private String name;
    private String dsc;
    private String cover;

    public String getCover() {
        return cover;
    }

    public String getDsc() {
        return dsc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "WallpaperPicType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", dsc='" + dsc + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
