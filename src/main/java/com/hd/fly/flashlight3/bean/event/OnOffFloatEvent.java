package com.hd.fly.flashlight3.bean.event;

/**
 * Posted when the missed-message bubble setting is switched on or off.
 */
public class OnOffFloatEvent {
    private boolean isOpen;

    public OnOffFloatEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
