package com.hd.fly.flashlight3.bean;

/**
 * An entry of the config's "float" list, shown for dur seconds.
 */
public class FloatAdModel extends FlashData.AdBean {
    private int dur;

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }
}
