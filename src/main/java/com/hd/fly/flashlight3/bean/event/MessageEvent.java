/*
 * Pairs a type string with an extra string, both set by the constructor and replaceable through
 * setters; it is Serializable, and its toString quotes both values.
 */
package com.hd.fly.flashlight3.bean.event;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    /**
     * Either field may be null; nothing here checks them.
     */
    private String type;
    private String extra;

    public MessageEvent(String type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "type='" + type + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
