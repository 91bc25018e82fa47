package com.hd.fly.flashlight3.bean.event;

/**
 * Posted on every connectivity change with the state after it.
 */
public class NetStateChangeEvent {
    private boolean isConnected;

    public NetStateChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
